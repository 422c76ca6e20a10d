/*
 * Holds every user-facing text as a public static string and fills all of them in one of two
 * languages. Español and Ingles each overwrite the same set of fields in place. Other classes read
 * the fields directly; Ventanas, for example, reads mantenimiento and salir for its dialog. Every
 * field starts as the empty string, so a loader has to run with a Context before any screen reads
 * them. Several entries begin or end with a space or a colon and carry no value of their own, so
 * they read as fragments placed around one.
 */
package com.dalmetix.satoshicaptcha;

import android.content.Context;

public class Text
{
    //VARIABLES GLOBALES
    public static String idioma = "";
    /**
     * The Spanish loader writes the limit (1500) into this text and the English one gives no
     * number. The text is only a message and enforces nothing.
     */
    public static String maximoPorDia = "";
    public static String errorObteniendoDatos = "";
    public static String noCerrarVideos = "";
    /**
     * Ends in a space and holds no amount, and satoshiMinimos1 holds only the currency with no
     * leading space. Joining them around an amount of 5 therefore gives "Debes tener minimo 5USD".
     */
    public static String satoshiMinimos = "";
    public static String satoshiMinimos1 = "";
    public static String sinConexion = "";
    public static String revisar = "";
    public static String reitentar = "";
    public static String salir = "";
    public static String disculpaMolestias = "";
    public static String inconsistencia = "";
    public static String inconsistenciasText = "";
    public static String continuar = "";
    public static String noSePudoGuardar = "";
    public static String requerirPago = "";
    /**
     * In both languages this holds only the word for "repeat" plus a trailing space, so it names
     * nothing by itself.
     */
    public static String repetirCorreo = "";
    /**
     * Both labels end with a colon and hold no figure.
     */
    public static String cantidad = "";
    public static String cantidadTengo = "";
    public static String errorCorreos = "";
    public static String alerta = "";
    /**
     * Pair with estasSeguroEmail1. The first ends just before an amount, and the second starts
     * with the currency and ends with ": " before an address, so values belong between and after
     * them.
     */
    public static String estasSeguroEmail = "";
    public static String estasSeguroEmail1 = "";
    public static String cambiar = "";
    public static String felicitaciones = "";
    /**
     * datosCanjeo ends with ", " and datosCanjeo1 continues the same sentence, so the message
     * reads whole only when both are put together.
     */
    public static String datosCanjeo = "";
    public static String datosCanjeo1 = "";
    public static String actualizar = "";
    public static String nuevaVersion = "";
    public static String mantenimiento = "";
    public static String contraseña = "";
    public static String repetirContraseña = "";
    public static String ingresar = "";
    public static String recordarme = "";
    public static String registrarme = "";
    public static String codigo = "";
    public static String completar = "";
    public static String contraseñasNoCoinciden = "";
    public static String nickExiste = "";
    public static String usuarioOPassInc = "";
    public static String referidoNoExiste = "";
    /**
     * The 4-to-20 character range in tamanoNick and tamanoPass is only message text. Nothing in
     * this class checks lengths, so changing the range means editing both loaders as well.
     */
    public static String tamanoNick = "";
    public static String tamanoPass = "";
    public static String cerrarSesion = "";
    public static String masSatoshi = "";
    /**
     * The four referral texts form one message in pieces. referir1 ends after the words for
     * referral code, referir2 ends before a PUSH threshold, referir3 sits between that threshold
     * and the reward, and referir4 follows the reward. Only the 500 PUSH welcome amount is written
     * into the text itself.
     */
    public static String referir1 = "";
    public static String referir2 = "";
    public static String referir3 = "";
    public static String referir4 = "";
    public static String infoEsperar = "";
    public static String permisoUbicacion = "";
    public static String tituloNotificacionTiempo = "";
    public static String textoNotificacionTiempo = "";
    public static String permisos = "";
    public static String importanciaPermisos = "";
    public static String adelantarTiempoTitulo = "";
    public static String adelantarTiempoTexto = "";
    /**
     * Starts with a space so it can follow a number directly: 5 followed by minutos reads "5
     * minutos" or "5 minutes".
     */
    public static String minutos = "";
    public static String botonCodigoReferido = "";
    public static String botonCodigoPromocional = "";
    public static String codigoPromocionalInfo = "";
    public static String codigoPromocionalIncorrecto = "";
    /**
     * Ends with ": " and names no prize, so the prize is not part of this text.
     */
    public static String codigoPromocionalCorrecto = "";
    public static String codigoNoDisponible = "";
    public static String codigoPromocionalUsado = "";
    public static String noVideoIntentaEnUnMomento = "";
    public static String servidorNoResponde = "";
    /**
     * Ends with ": " and holds no version, so the version has to follow it.
     */
    public static String codigoVersion = "";
    public static String debesActualizar = "";
    public static String masTarde = "";
    public static String codigoExclusivo = "";
    public static String recomendacionActualizacion = "";
    public static String donar = "";
    public static String donar1 = "";
    public static String donar2 = "";
    public static String codigosUsadosTitulo = "";
    /**
     * Holds two lines, a heading, then a "\n", then a lead-in ending in ": " with no amount.
     */
    public static String nuevosReferidos = "";
    public static String misReferidos = "";
    public static String cargandoAuncio = "";
    public static String esEmulador = "";
    public static String cuentaDesactivada = "";
    public static String eresHumano = "";
    public static String correoErroneo = "";
    public static String seleccionarWallet = "";
    public static String asociacionGoogle = "";
    public static String errorAsociandoGoogle = "";
    public static String alertaAsociacion = "";
    public static String cuentaYaAsociada = "";
    public static String misPagos = "";
    public static String nuestrasApps = "";
    /**
     * The three infoUSDBTC pieces make one sentence. The first ends "At this time ", the second
     * begins with the moneda3 resource and ends with ": ", and the third begins with "USD",
     * leaving room for a value after the first and after the second.
     */
    public static String infoUSDBTC = "";
    public static String infoUSDBTC1 = "";
    public static String infoUSDBTC2 = "";
    /**
     * Starts with the moneda1 resource in parentheses and ends with it again, so it takes two
     * lookups from the Context.
     */
    public static String infoBTC = "";
    public static String hoy = "";
    public static String DebesSeleccionarWallet = "";
    public static String sinAnuncios1 = "";
    public static String retirar = "";
    public static String recuerdaVideoFinal = "";
    /**
     * Description texts. infoSato1 and infoSato4 begin with the app_name resource, and infoSato1
     * holds a blank line ("\n\n") between its two paragraphs.
     */
    public static String infoSato1 = "";
    public static String infoSato2 = "";
    public static String infoSato3 = "";
    public static String infoSato4 = "";
    public static String infoSato5 = "";
    /**
     * Title for the PUSH error report. Its text, errorObteniendoPushText, ends with a "\n" and a
     * prompt for an optional comment, so the prompt shows on its own line.
     */
    public static String errorObteniendoPush = "";
    public static String errorObteniendoPushText = "";
    public static String informarError = "";
    /**
     * Three parts of one alert: a title, a body that ends with a lead-in for extra comments, and a
     * separate hint for the comment entry.
     */
    public static String alertaHack = "";
    public static String alertaHackText = "";
    public static String alertaHackComen = "";
    public static String textoVPN = "";
    public static String informacionFechaPago = "";
    public static String registro = "";




    //ESPAÑOL
    public static void Español(Context context)
    {
        // Overwrites each field this loader assigns with Spanish text, one plain assignment after
        // another, so the order of the lines does not change the result. The Context serves the
        // R.string lookups for moneda1, moneda3 and app_name. Those values are copied into the
        // strings at this moment, so a later change of resources shows only after a loader runs
        // again.
        idioma = "español";
        maximoPorDia = "Maximo de clicks por dia. (1500)";
        errorObteniendoDatos = "Error obteniendo datos";
        noCerrarVideos = "No cierres los videos para tener mas PUSH";
        satoshiMinimos = "Debes tener minimo ";
        satoshiMinimos1 = "USD";
        sinConexion = "Sin Conexion";
        revisar = "Por favor revisa tu conexion a internet";
        reitentar = "Reintentar";
        salir = "Salir";
        disculpaMolestias = "Disculpa las molestias ocasionadas, hay un problema con el servidor";
        inconsistencia = "Inconsistencia";
        // First use of the Context. A null context throws here after the fields above have already
        // switched to Spanish and before the ones below have, which leaves a mix of old and new
        // texts.
        inconsistenciasText = "Nuestro sistema detecta algunas inconsistencias en la obtencion de los "+context.getString(R.string.moneda1)+", Si no hiciste nada irregular no tienes de que preocuparte, tal vez sea un error.";
        continuar = "Continuar";
        noSePudoGuardar = "No se pudo guardar la informacion, Porfavor Intenta de nuevo";
        requerirPago = "Requerir Pago";
        repetirCorreo = "Repetir ";
        cantidad = "Cantidad Minima:";
        cantidadTengo = "Mis USD:";
        errorCorreos = "Por favor verifica los correos electrónicos, no coinciden";
        alerta = "Alerta";
        estasSeguroEmail = "Estas seguro que quieres enviar ";
        estasSeguroEmail1 = "USD al correo: ";
        cambiar = "Cambiar";
        felicitaciones = "Felicitaciones!";
        datosCanjeo = "Has canjeado Correctamente, ";
        datosCanjeo1 = "ahora debes esperar que se verifique la informacion. :D";
        actualizar = "Actualizar";
        nuevaVersion = "Hay una nueva versión disponible en la Google Play Store, Por favor Actualízala";
        mantenimiento = "El servidor se encuentra en mantenimiento, intenta entrar mas tarde, Disculpa las molestias ocasionadas. Muchas gracias";
        contraseña = "Contraseña";
        repetirContraseña = "Repetir Contraseña:";
        ingresar = "Ingresar";
        recordarme = "Recuerdame";
        registrarme = "Registrarse";
        codigo = "Codigo Referido: (Opcional)";
        completar = "Por favor complete los campos requeridos";
        contraseñasNoCoinciden = "Las contraseñas no coinciden";
        nickExiste = "Este nick ya existe";
        usuarioOPassInc = "Usuario o contraseña incorrecto";
        referidoNoExiste = "Este codigo de referido no existe";
        tamanoNick = "El Nick debe tener entre 4 y 20 caracteres";
        tamanoPass = "La contraseña debe tener entre 4 y 20 caracteres";
        cerrarSesion = "Cerrar Sesion";
        masSatoshi = "¿Quieres mas "+context.getString(R.string.moneda1)+"?";
        referir1 = "Puedes referir a tus amigos con tu codigo de referido: ";
        // The 500 PUSH welcome amount is fixed wording, written separately in each loader, so a
        // change has to be made in both.
        referir2 = "Tus amigos ganaran inmediatamente 500 PUSH y luego cuando tus amigos acumulen ";
        referir3 = " PUSH tu ganaras ";
        referir4 = " PUSH completamente gratis.";
        infoEsperar = "Debes esperar este tiempo para poder seguir ganando más "+context.getString(R.string.moneda1)+".";
        permisoUbicacion = "Este permiso es sólo para mejorar la experiencia con los anuncios.";
        tituloNotificacionTiempo = "El tiempo ha acabado";
        textoNotificacionTiempo = "¿Que esperas? Ingresa ahora.";
        permisos = "Permisos";
        importanciaPermisos = "Para nosotros es muy importante los siguientes permisos, para el correcto uso de la aplicacion deberias aceptarlos. Gracias :D";
        adelantarTiempoTitulo = "Adelantar el tiempo";
        adelantarTiempoTexto = "Observa un vídeo corto y adelanta el tiempo. Recuerda: Debes ver todo el video para adelantar el tiempo. ";
        minutos =  " minutos";
        botonCodigoReferido = "Codigo Referido";
        botonCodigoPromocional = "Codigo Promocional";
        codigoPromocionalInfo = "Estos códigos los podrás encontrar en diferentes partes: en facebook, la play store, entre los anuncios que salen en la aplicacion. Debes estar muy pendiente de los anuncios porque entre algunos hay codigos promocionales.";
        codigoPromocionalIncorrecto = "Codigo incorrecto";
        codigoPromocionalCorrecto = "Felicitaciones, Acabas de ganar: ";
        codigoNoDisponible = "Este codigo ya no esta disponible :c";
        codigoPromocionalUsado = "Ups. Ya usaste este codigo";
        noVideoIntentaEnUnMomento = "En el momento no hay videos disponibles, intenta en un momento";
        servidorNoResponde = "Por favor revisa tu conexión a internet, si esta bien tal vez el servidor no responde. Porfavor Intenta en un momento. Gracias y disculpa los inconvenientes.";
        codigoVersion = "Este codigo es exclusivo para las personas con la version: ";
        masTarde = "Más tarde";
        codigoExclusivo = "Código exclusivo";
        debesActualizar = "Debes actualizar la app.";
        // app_name is looked up here and again for donar1, infoSato1 and infoSato4. Each lookup is
        // its own getString call on the same Context.
        recomendacionActualizacion = "Recuerda que puede pasar un momento antes que aparezca la actualización en la Play Store. Recomendamos no desinstalar "+context.getString(R.string.app_name)+".";
        donar = "Donar";
        donar1 = "Deseas donar a "+context.getString(R.string.app_name)+"? Recibimos el importe que quieras donar. Anímate :)";
        donar2 = "Si prefieres puedes donarnos desde Coinbase o Xapo, este no te cobrara comisión por donarnos.";
        codigosUsadosTitulo = "Códigos promocionales Usados";
        // The "\n" splits the heading from the earnings lead-in, so the text spans two lines.
        nuevosReferidos = "Nuevo(s) Referido(s)\n"+"Has ganado: ";
        misReferidos = "Mis Referidos";
        cargandoAuncio = "Cargando Anuncio";
        // esEmulador and cuentaDesactivada use "\n" to put the page address on its own line.
        esEmulador = "Esta aplicación no se puede ejecutar en un emulador Android. Si cree que se trata de un error escríbenos en nuestra página de Facebook.\nsocial.example/app-page/\nMuchas gracias.";
        cuentaDesactivada = "Esta cuenta ha sido deshabilitada. Si crees que fue un error, escribenos en Facebook.\nsocial.example/app-page/";
        eresHumano = "¿Computador o Humano?";
        correoErroneo = "El correo electronico debe contener una @, Por favor verifique su correo electronico asociado con su wallet.";
        seleccionarWallet = "Selecciona tu Wallet:";
        asociacionGoogle = "Has asociado tu cuenta de Google con exito. Accede desde el boton de Google :D";
        errorAsociandoGoogle = "Esta cuenta de google ya se encuentra asociado con otra cuenta.";
        alertaAsociacion = "Nuestro sistema de inicio ha cambiado. Debes asociar una cuenta de Google Para seguir usando la aplicación. Ya no tendras que recordar largas contraseñas :D Recuerda que cuando asocies tu cuenta debes ingresar con el boton de Google. :)";
        cuentaYaAsociada = "Ya asociaste tu cuenta de Google. Ahora debes ingresar desde el boton de Google :D";
        misPagos = "Mis Pagos";
        nuestrasApps = "Nuestras Apps";
        infoUSDBTC = "En este momento ";
        // Begins with the moneda3 resource, so the currency name comes from resources while the
        // words around it are fixed for each language.
        infoUSDBTC1 = context.getString(R.string.moneda3)+". Te enviaremos: ";
        infoUSDBTC2 = "USD y los "+context.getString(R.string.moneda3)+" pueden variar depende del valor de este en el momento del pago.";
        infoBTC = "("+context.getString(R.string.moneda1)+") Calculado en tiempo real, depende del precio del "+context.getString(R.string.moneda1);
        hoy = "Hoy";
        DebesSeleccionarWallet = "Debes seleccionar una Wallet";
        // Plain concatenation: the app name comes first, then the fixed sentence, with "\n\n"
        // making a blank line before the PUSH sentence.
        infoSato1 = context.getString(R.string.app_name) + " es una aplicación con la cual podrás ganar BITCOINS totalmente GRATIS tan solo resolviendo captchas muy sencillos.\n\nCada que resuelvas Captchas ganas PUSH.";
        infoSato2 = "También puedes ganar invitando a tus amigos.";
        infoSato3 = "Tienes varios Captchas cada cierto tiempo";
        infoSato4 = context.getString(R.string.app_name) + " paga. Puedes encontrar pruebas de pago, códigos promocionales, puedes hacer quejas o sugerencias y estar informado de la aplicación en nuestra pagina de Facebook.";
        errorObteniendoPush = "Error obtención de PUSH";
        // The "\n" moves the optional-comment prompt onto its own line below the explanation.
        errorObteniendoPushText = "Se informara de un posible error en la obtencion de los PUSH, Si no hiciste nada mal no tienes de que preocuparte. Disculpa los inconvenientes.\nIngresar Comentario (Opcional)";
        informarError = "Informar error";
        alertaHack = "Sistema detecta infracción";
        alertaHackText = "Nuestro sistema ha detectado una infracción. Esta cuenta sera suspendida, Si crees que se trata de un error puedes escribirnos en Facebook: social.example/app-page/\nComentarios adicionales:";
        alertaHackComen = "Escribe un comentario para enviar el informe";
        sinAnuncios1 = "Ups, vas muy rapido. Espera un momento para continuar ganando.";
        retirar = "Retirar";
        recuerdaVideoFinal = "Recuerda ver el vídeo hasta el final para ganar los PUSH";
        textoVPN = "Se ha detectado una conexion VPN. Para usar esta aplicacion no puedes tener conexiones VPN activadas.";
        informacionFechaPago = "Luego de solicitar un pago, este puede tardar hasta el próximo sábado desde el día que haces la solicitud.";
        // Last assignment. Once this method returns, each field it touches holds Spanish text and
        // idioma reads "español".
        registro = "En el momento estan deshabilitados los registros. Estamos resolviendo algunos inconvenientes.";
    }

    //INGLES
    public static void Ingles(Context context)
    {
        // Mirrors Español and assigns the same set of fields with English text, so calling it
        // after Español replaces all of them. It also needs a Context for moneda1, moneda3 and
        // app_name.
        idioma = "ingles";
        // Unlike the Spanish text, this one includes no limit number.
        maximoPorDia = "Maximum clicks per day";
        errorObteniendoDatos = "Error getting data";
        noCerrarVideos = "Do not close the videos to have more PUSH";
        satoshiMinimos = "You must have at least ";
        satoshiMinimos1 = "USD";
        sinConexion = "Disconnected";
        revisar = "Please check your internet connection";
        reitentar = "Retry";
        salir = "Exit";
        disculpaMolestias = "Sorry for the inconvenience, there is a problem with the server";
        inconsistencia = "Inconsistency";
        // First use of the Context in this loader. With a null context it throws here, leaving the
        // fields above in English and the rest as they were.
        inconsistenciasText = "Our system detects some inconsistencies in obtaining the "+context.getString(R.string.moneda1)+", If you did not do anything irregular you do not have to worry, maybe it is a mistake.";
        continuar = "Continue";
        noSePudoGuardar = "Could not save information, Please try again";
        requerirPago = "Require Payment";
        repetirCorreo = "Repeat ";
        cantidad = "Minimum Amount:";
        cantidadTengo = "My USD:";
        errorCorreos = "Please check emails, do not match";
        alerta = "Alert";
        estasSeguroEmail = "Are you sure you want to send ";
        estasSeguroEmail1 = "USD to the email: ";
        cambiar = "Change";
        felicitaciones = "Congratulations!";
        datosCanjeo = "You have successfully redeemed, ";
        datosCanjeo1 = "now you must wait for the information to be verified. :D";
        actualizar = "Update";
        nuevaVersion = "There is a new version available in the Google Play Store, please update it";
        mantenimiento = "The server is in maintenance, try to enter later, Sorry for the inconvenience caused. Thank you very much";
        contraseña = "Password: ";
        repetirContraseña = "Repeat Password:";
        ingresar = "Login";
        recordarme = "Remember me";
        registrarme = "Sing in";
        codigo = "Referred code: (Optional)";
        completar = "Please complete the required fields";
        contraseñasNoCoinciden = "Passwords do not match";
        nickExiste = "This nick already exists";
        usuarioOPassInc = "Incorrect user or password";
        referidoNoExiste = "This Referred code does not exist";
        tamanoNick = "Nick must be between 4 and 20 characters";
        tamanoPass = "Password must be between 4 and 20 characters";
        cerrarSesion = "Logout";
        masSatoshi = "Do you want more "+context.getString(R.string.moneda1)+"?";
        referir1 = "You can refer your friends with your Referred code:";
        referir2 = "Your friends will immediately gain 500 PUSH and then when your friends accumulate ";
        referir3 = " PUSH you will earn ";
        referir4 = " PUSH completely free.";
        infoEsperar = "You must wait for this time to continue gaining more "+context.getString(R.string.moneda1)+".";
        permisoUbicacion = "This permission is only for improving the ad experience.";
        tituloNotificacionTiempo = "Time is over";
        textoNotificacionTiempo = "What are you waiting? Enter now.";
        permisos = "Permissions";
        importanciaPermisos = "For us it is very important the following permissions, for the correct use of the application you should accept them. Thanks :D";
        adelantarTiempoTitulo = "Advance Time";
        adelantarTiempoTexto = "Watch a short video and beat the time. Remember: You must watch all the video to advance the time. ";
        minutos = " minutes";
        botonCodigoReferido = "Referral code";
        botonCodigoPromocional = "Promotional code";
        codigoPromocionalInfo = "These codes can be found in different parts: on facebook, the play store, among the ads that come out in the application. You must be aware of the ads because some of them are promotional codes.";
        codigoPromocionalIncorrecto = "Sorry, Incorrect Code";
        codigoPromocionalCorrecto = "Congratulations, you win: ";
        codigoNoDisponible = "This code is no longer available :c";
        codigoPromocionalUsado = "Oops. You already used this code";
        noVideoIntentaEnUnMomento = "At the moment there are no videos available, try in a moment.";
        servidorNoResponde = "Please check your internet connection, if it is okay maybe the server will not respond. Please try in a moment. Thank you and sorry for the inconvenience.";
        codigoVersion = "This code is exclusive for people with the version: ";
        masTarde = "Later";
        codigoExclusivo = "Exclusive Code";
        debesActualizar = "You need to update the app.";
        recomendacionActualizacion = "Remember that it may be a moment before the update appears in the Play Store. We recommend that you do not uninstall "+context.getString(R.string.app_name)+".";
        donar = "Donate";
        donar1 = "Do you want to donate to "+context.getString(R.string.app_name)+"? We receive any amount that you want to donate. Cheer up! :)";
        donar2 = "If you prefer you can donate from Coinbase or Xapo, this will not charge you for donating.";
        codigosUsadosTitulo = "Promotional codes Used";
        nuevosReferidos = "New Referred (s)\n"+"You've won: ";
        misReferidos = "My Referrals";
        cargandoAuncio = "Loading Ads";
        esEmulador = "This application can not run on an Android emulator. If you think this is an error write us on our Facebook page.\nsocial.example/app-page/\nThank you very much.";
        cuentaDesactivada = "This account has been disabled. If you think it was a mistake, write us on Facebook.\nsocial.example/app-page/";
        eresHumano = "Computer or Human?";
        correoErroneo = "The email must contain an @, Please verify your email associated with your wallet.";
        seleccionarWallet = "Select your Wallet:";
        asociacionGoogle = "You have successfully associated your Google Account. Access from the Google button: D";
        errorAsociandoGoogle = "This google account is already associated with another account.";
        alertaAsociacion = "Our startup system has changed. You must associate a Google account to continue using the application. You will no longer have to remember long passwords :D Remember that when you associate your account you must enter with the button of Google. :)";
        cuentaYaAsociada = "You already associated your Google account. Now you must enter from the Google button :D";
        misPagos = "My Payments";
        nuestrasApps = "Our Apps";
        infoUSDBTC = "At this time ";
        // Begins with the moneda3 resource; the English words around it stay fixed.
        infoUSDBTC1 = context.getString(R.string.moneda3)+". We will send you: ";
        infoUSDBTC2 = "USD and "+context.getString(R.string.moneda3)+" can vary depending on the value of this at the time of payment.";
        infoBTC = "("+context.getString(R.string.moneda1)+") Calculated in real time, depends on the price of the "+context.getString(R.string.moneda1);
        hoy = "Today";
        DebesSeleccionarWallet = "You must select a Wallet";
        infoSato1 = context.getString(R.string.app_name) + "  is an application with which you can win BITCOINS totally FREE only solving very simple captchas.\n\nEach that solves Captchas you gain PUSH.";
        infoSato2 = "You can also win by inviting your friends.";
        infoSato3 = "You have several Captchas from time to time";
        infoSato4 = context.getString(R.string.app_name) + " pays. You can find proof of payment, promotional codes, you can make complaints or suggestions and be informed of the application on our Facebook page.";
        errorObteniendoPush = "Error obtaining PUSH";
        errorObteniendoPushText = "It will report a possible error in obtaining the PUSH, If you did not do anything wrong you do not have to worry. Excuse the inconvenience.\nEnter Comment (Optional)";
        informarError = "Report error";
        alertaHack = "System detected violation";
        alertaHackText = "Our system has detected a violation. This account will be suspended, If you think it is an error you can write us on Facebook: social.example/app-page/\nAdditional comments:";
        alertaHackComen = "Write a comment to send the report";
        sinAnuncios1 = "Oops, you go very fast. Wait a moment to continue winning.";
        retirar = "Withdraw";
        recuerdaVideoFinal = "Remember watch the video until the end to win the PUSH";
        textoVPN = "A VPN connection was detected. To use this application you can not have VPN connections activated.";
        informacionFechaPago = "After requesting a payment, it may take until next Saturday from the day you make the request.";
        // Last assignment. After it, idioma reads "ingles" and each field this loader assigns
        // holds English text.
        registro = "At the moment the registers are disabled. We are solving some problems.";
    }
}
