/*
 * Shows a portrait screen of extra options: a referral panel, a promo-code entry panel and a
 * donation panel, plus buttons that open other activities and a banner and interstitial ad. The
 * three panels are overlays that the buttons, the background, a tap on the panel itself and the
 * back key show or hide. Entering a promo code runs ObtenerCodigos, which downloads every code
 * into parallel arrays in Datos and then hands control to verificarCodigo on the UI thread.
 * verificarCodigo checks the typed code against those arrays and the comma-separated list of used
 * codes, then credits the value, saves through MainActivity and drops matching personal ads. Most
 * clicks go through MostrarAnuncio, which shares one click counter to space out interstitial ads.
 */
package com.dalmetix.satoshicaptcha;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its views and ad objects in fields so the listeners, the AsyncTask and verificarCodigo can
 * reach them after onCreate returns.
 */
public class MasSatoshiActivity extends AppCompatActivity {
	
	TextView tvCodigoReferidosT, tvCodigoPromocionalT, tvDonarT, tvCodigosUsadosT, tvMisReferidosT, tvMisPagosT, tvNuestrasAppsT,
			tvReferido1, tvReferido2, tvCodigoPromocional, tvVersion, tvCodigoPromocionalInfo, tvNick, tvCodigoReferido,
			tvWallet1, tvWallet2, tvRankingT, tvDonar, tvDonar1, tvDonar2;
	public Context context;
	RelativeLayout rlCodigoPromocional, rlCodigoReferido, rlAdview1, rlDonar;
	ProgressBar progressBar12;
	Button bCodigoPromocional, bCodigoReferidos, bIngresarCodigoPromocional, bNuestrasApps, bMisPagos, bMisReferidos,
			bCodigosUsados, bRetirar1, bRanking, bDonar;
	/**
	 * Static, so the last downloaded response is held at class level and shared by every instance
	 * of this screen.
	 */
	static JSONObject jobj = null;
	private AdView adView1;
	EditText etCodigoPromocional;
	private InterstitialAd mInterstitialAdMasSatoshi;
	public AdRequest adRequest4, adRequestMasSatoshi;
	
	ConexionBaseDeDatos conexionBaseDeDatos = new ConexionBaseDeDatos();
	InfoDataBase infoDataBase = new InfoDataBase();

	RelativeLayout rlFondoMasSato;

	/**
	 * Click counter for MostrarAnuncio; starting at 2 means the very first counted click only
	 * raises it to 3, and the second click may show an ad.
	 */
	int numeroCLicks = 2;

	/**
	 * Last known location, passed to both ad requests; it stays null if the lookup throws
	 * SecurityException.
	 */
	Location location;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mas_satoshi_nuevo);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        context = this;

		// Picks the Spanish or English strings by comparing the display name of the default
		// language against four fixed spellings; any other name gets English.
		String idioma = Locale.getDefault().getDisplayLanguage();
		if (idioma.equals("español")||idioma.equals("Español")||idioma.equals("Spanish")||idioma.equals("spanish")){
			Text.Español(context);
		}else {
			Text.Ingles(context);
		}
        
        
        tvCodigoReferidosT = (TextView)findViewById(R.id.tvCodigoReferidosT); tvCodigoPromocionalT = (TextView)findViewById(R.id.tvCodigoPromocionalT);
        tvDonarT = (TextView)findViewById(R.id.tvDonarT);
        tvCodigosUsadosT = (TextView)findViewById(R.id.tvCodigosUsadosT); tvMisReferidosT = (TextView)findViewById(R.id.tvMisReferidosT);
        tvRankingT = (TextView)findViewById(R.id.tvRankingT); tvMisPagosT = (TextView)findViewById(R.id.tvMisPagosT);
        tvNuestrasAppsT = (TextView)findViewById(R.id.tvNuestrasAppsT);
        
        progressBar12 = (ProgressBar)findViewById(R.id.progressBar12);
        
        bCodigoReferidos = (Button)findViewById(R.id.bCodigoReferido);
        tvCodigoReferidosT.setText(Text.botonCodigoReferido);
        rlCodigoReferido = (RelativeLayout)findViewById(R.id.rlCodigoReferido);
        tvCodigoReferido = (TextView)findViewById(R.id.tvCodigoReferido);
        tvReferido1 = (TextView)findViewById(R.id.tvReferido1); tvNick = (TextView)findViewById(R.id.tvNick);
        tvReferido2 = (TextView)findViewById(R.id.tvReferido2);
        // The referral text is built from fixed pieces with the payout threshold and the
        // referrer's earnings from Datos spliced in between.
        tvReferido1.setText(Text.referir1); tvReferido2.setText(Text.referir2+Datos.pagarALos+Text.referir3+Datos.cuantoGanaElQueRefiere+Text.referir4); 
        tvNick.setText(""+Datos.getNick());
        tvCodigoReferido.setText(Text.botonCodigoReferido);
        rlCodigoReferido.setVisibility(View.GONE);
        
        tvVersion = (TextView)findViewById(R.id.tvVersion); tvVersion.setText("Version: "+Datos.versionApp);
        
        bCodigoPromocional = (Button)findViewById(R.id.bCodigoPromocional);
        tvCodigoPromocionalT.setText(Text.botonCodigoPromocional); bIngresarCodigoPromocional = (Button)findViewById(R.id.bIngresarCodigoPromocional);
        rlCodigoPromocional = (RelativeLayout)findViewById(R.id.rlCodigoPromocional);
        tvCodigoPromocional = (TextView)findViewById(R.id.tvCodigoPromocional); tvCodigoPromocionalInfo = (TextView)findViewById(R.id.tvCodigoPromocionalInfo);
        tvCodigoPromocional.setText(Text.botonCodigoPromocional); tvCodigoPromocionalInfo.setText(Text.codigoPromocionalInfo);
        rlCodigoPromocional.setVisibility(View.GONE);
        etCodigoPromocional = (EditText)findViewById(R.id.etCodigoPromocional);
        // AllCaps upper-cases whatever is typed, so the code that is checked and stored is always
        // in upper case.
        etCodigoPromocional.setFilters((new InputFilter[] { new InputFilter.AllCaps()  }));

        bDonar = (Button)findViewById(R.id.bDonar);
        rlDonar = (RelativeLayout)findViewById(R.id.rlDonar);
        rlDonar.setVisibility(View.GONE);
        tvDonar = (TextView)findViewById(R.id.tvDonar);
        tvDonar.setText(Text.donar);
        tvDonar1 = (TextView)findViewById(R.id.tvDonar1);
        tvDonar1.setText(Text.donar1);
        tvDonar2 = (TextView)findViewById(R.id.tvDonar2);
        tvDonar2.setText(Text.donar2);
        tvWallet1 = (TextView)findViewById(R.id.tvWallet);
        tvWallet2 = (TextView)findViewById(R.id.tvWallet1);
        bCodigosUsados = (Button)findViewById(R.id.bCodigosUsados);
        tvCodigosUsadosT.setText(Text.codigosUsadosTitulo);

		// Permission denial is swallowed; location then stays null and the ad requests are built
		// with it as it is.
		try {
			location = UtilLocation.getLastKnownLoaction(true, context);
		} catch (SecurityException e) {

		}
        
        mInterstitialAdMasSatoshi = new InterstitialAd(this);
        mInterstitialAdMasSatoshi.setAdUnitId(Datos.Admob_MasSatoshi);
        // Reloading on close means an ad is already loading or ready before MostrarAnuncio next
        // checks isLoaded.
        mInterstitialAdMasSatoshi.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadIntertitialAdMasSatoshi();
			}
        });
        loadIntertitialAdMasSatoshi();
    
        rlAdview1 = (RelativeLayout)findViewById(R.id.adView1); 
        if (adView1 != null){ adView1.destroy(); }
        rlAdview1.removeAllViews();
        adView1 = new AdView(this);
        adView1.setAdSize(AdSize.SMART_BANNER);
        adView1.setAdUnitId(Datos.Admob_Banner);

		// Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		 	// Location and test device settings apply only to this banner request; the
		 	// interstitial builds its own request in loadIntertitialAdMasSatoshi.
		 	adRequestBuilder.setLocation(location);
		 	adRequestBuilder.addTestDevice("E285F8076BE3C396FB8970057F8E8189");
        
        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        rlAdview1.addView(adView1);

        // Start loading the ad in the background.
        
        adView1.loadAd(adRequestBuilder.build());
        
        // Each panel button first closes any open panel, so only one overlay is visible at a time,
        // then counts a click toward an interstitial.
        bCodigoReferidos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OcultarVentanas();
				MostrarAnuncio();
				rlCodigoReferido.setVisibility(View.VISIBLE);
			}
		});

        // Tapping anywhere on an open panel closes it; the visibility check keeps a stray tap on a
        // hidden panel from counting as an ad click.
        rlCodigoReferido.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rlCodigoReferido.getVisibility()==View.VISIBLE) {
					MostrarAnuncio();
					rlCodigoReferido.setVisibility(View.GONE);
				}
			}
		});
    
        bCodigoPromocional.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OcultarVentanas();
				MostrarAnuncio();
                rlCodigoPromocional.setVisibility(View.VISIBLE);
				
			}
		});
        
        bIngresarCodigoPromocional.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				progressBar12.setVisibility(View.VISIBLE);
				
        		// The progress bar stays visible until onPostExecute hides it on failure or
        		// verificarCodigo hides it at its end.
        		new ObtenerCodigos().execute();
			}
		});
        
        rlCodigoPromocional.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rlCodigoPromocional.getVisibility()==View.VISIBLE) {
					MostrarAnuncio();  
					rlCodigoPromocional.setVisibility(View.GONE);
				}
			}
		});

        bDonar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OcultarVentanas();
                rlDonar.setVisibility(View.VISIBLE);
            }
        });

        tvDonarT.setText(Text.donar);

        rlDonar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlDonar.getVisibility() == View.VISIBLE) {
                    MostrarAnuncio();
                    rlDonar.setVisibility(View.GONE);
                }
            }
        });
        
        // Both wallet texts copy their displayed text to the clipboard with an empty label and
        // confirm with a toast.
        tvWallet1.setClickable(true);
        tvWallet1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		        ClipData clip = ClipData.newPlainText("", tvWallet1.getText().toString());
		        clipboard.setPrimaryClip(clip);
		        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_LONG).show();
			}
		});
        
        tvWallet2.setClickable(true);
        tvWallet2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		        ClipData clip = ClipData.newPlainText("", tvWallet2.getText().toString());
		        clipboard.setPrimaryClip(clip);
		        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_LONG).show();
			}
		});
        
        bCodigosUsados.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				MostrarAnuncio();
				Intent i = new Intent(context, CodigosUsadosActivity.class);
		        startActivity(i);
			}
		});

		bMisReferidos = (Button)findViewById(R.id.bMisReferidos);
		tvMisReferidosT.setText(Text.misReferidos);

		bMisReferidos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MostrarAnuncio();
				Intent i = new Intent(context, ActivityMisReferidos.class);
				startActivity(i);
			}
		});

		bRanking = (Button)findViewById(R.id.bRanking);

		// The ranking button appears only when the flag is exactly the string "true"; any other
		// value, including "TRUE", hides it.
		if (!Datos.mostrarRanking.equals("true")) {
			bRanking.setVisibility(View.GONE);
		}else{
			bRanking.setVisibility(View.VISIBLE);
		}

		bRanking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MostrarAnuncio();
				Intent i = new Intent(context, ActivityRanking.class);
				startActivity(i);
			}
		});

        bMisPagos = (Button)findViewById(R.id.bMisPagos);
        tvMisPagosT.setText(Text.misPagos);
        bMisPagos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				MostrarAnuncio();
				Intent i = new Intent(context, ActivityMisPagos.class);
		        startActivity(i);
			}
		});
        
        bNuestrasApps = (Button)findViewById(R.id.bNuestrasApps);
        tvNuestrasAppsT.setText(Text.nuestrasApps);
        bNuestrasApps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				MostrarAnuncio();
				Intent i = new Intent(context, ActivityNuestrasApps.class);
		        startActivity(i);
			}
		});
        
        rlFondoMasSato = (RelativeLayout)findViewById(R.id.rlFondoMasSato);
        // Tapping the background counts an ad click and closes whichever panel is open.
        rlFondoMasSato.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				MostrarAnuncio();
				OcultarVentanas();
			}
		});
        
        bRetirar1 = (Button)findViewById(R.id.bRetirar1);
        bRetirar1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Closes this screen and then calls the static MainActivity.actualizarPushEqui.
				finish();
				MainActivity.actualizarPushEqui();
			}
		});
    }
    
    /**
     * Hides only the first visible panel in the order referral, promo, donation; this is enough
     * because the buttons never leave two open at once.
     */
    public void OcultarVentanas(){
    	
    	if (rlCodigoReferido.getVisibility()==View.VISIBLE) {
        	rlCodigoReferido.setVisibility(View.GONE);
        
        }else if (rlCodigoPromocional.getVisibility()==View.VISIBLE) {
        	rlCodigoPromocional.setVisibility(View.GONE);
        
        }else if (rlDonar.getVisibility()==View.VISIBLE){
			rlDonar.setVisibility(View.GONE);
        }
    }
    
	/**
	 * Skips the request when an ad is already loaded, so repeated calls don't replace a ready ad.
	 */
	public void loadIntertitialAdMasSatoshi(){
		if (!mInterstitialAdMasSatoshi.isLoaded()){
			
			adRequestMasSatoshi = new AdRequest.Builder()
			.setLocation(location)
    	    .addTestDevice("E285F8076BE3C396FB8970057F8E8189")
    	    .build(); 
	
    	    mInterstitialAdMasSatoshi.loadAd(adRequestMasSatoshi);
		}
	}
	
	/**
	 * Shows an ad only when the counter is at least 3 and an ad is loaded, then resets it to 0. If
	 * no ad is ready the counter stays at 3 and the next call tries again. Otherwise it adds one.
	 * Starting from 0 after a show, calls 1 to 3 raise it to 3 and call 4 can show again.
	 */
	public void MostrarAnuncio(){
		if (numeroCLicks>=3){
			
			if (mInterstitialAdMasSatoshi.isLoaded()) {
		        mInterstitialAdMasSatoshi.show();
		        numeroCLicks=0;
		     }
		}else{
			numeroCLicks = numeroCLicks + 1;
		}
		
	}

	/**
	 * Index i points into Datos' parallel code arrays, and the message names the app version that
	 * code requires.
	 */
	public void ventanaVersion(int i){
		
		new AlertDialog.Builder(this)
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setTitle(Text.codigoExclusivo)
	    .setMessage(Text.codigoVersion + Datos.getVersionCod()[i]+" "+ Text.debesActualizar + " "+ Text.recomendacionActualizacion)
	    
	    .setNegativeButton(Text.actualizar, new DialogInterface.OnClickListener() 
	    {
	        @Override
		    public void onClick(DialogInterface dialog, int which)
	        {
	            // Tries the store app first; if no activity handles the market URI,
	            // ActivityNotFoundException sends the user to the web store page instead. Either
	            // way the screen closes.
	            final String appPackageName = getPackageName(); 
	            try 
	            {
	            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
	            	finish();
	            
	            } catch (android.content.ActivityNotFoundException anfe) 
	            {
	            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName)));
	            	finish();
	            }
	        }
	    })
	    .setPositiveButton(Text.masTarde, new DialogInterface.OnClickListener() 
	    {
	        @Override
		    public void onClick(DialogInterface dialog, int which)
	        {
	        	
	        }
	    })
	    .show();
	}
    
    // Atrapar el evento del boton anterior
  				public boolean onKeyDown(int keyCode, KeyEvent event) {
  					// Back closes the open panel if there is one, otherwise finishes the screen.
  					// It returns true so the key is consumed. Other keys go to the default
  					// handler, whose result is returned.
  					boolean seguir=true;
  					if(( keyCode == KeyEvent.KEYCODE_BACK )) {
  						
  						if (rlCodigoReferido.getVisibility()==View.VISIBLE) {
  							rlCodigoReferido.setVisibility(View.GONE);
  						
  						}else if (rlCodigoPromocional.getVisibility()==View.VISIBLE) {
  							rlCodigoPromocional.setVisibility(View.GONE);

						}else if (rlDonar.getVisibility()==View.VISIBLE) {
							rlDonar.setVisibility(View.GONE);
  						
  						} else {
  							finish();
  						}
  						
  					} else {
  						seguir = super.onKeyDown(keyCode, event);
  					}
  					return seguir;
  				}
    
    /**
     * Runs the download on a background thread and returns a status string: "true", "errorJSON" or
     * "error".
     */
    class ObtenerCodigos extends AsyncTask<String, Integer, String>{
	    @Override
	    protected String doInBackground(String... arg0) {
	    	
	    	// A JSONException is caught without changing this default, so JSON parsing failures
	    	// report "errorJSON".
	    	String mensaje = "errorJSON";
	    		
				try {
					
					// Any non-JSON exception, such as a failed request or a null response reaching
					// getJSONArray, falls to the generic catch and yields "error".
					jobj = conexionBaseDeDatos.makeHttpRequest(InfoDataBase.getObtenercodigos());
				 	
					 // Each entry of "array" must carry codigo, satoshi, disponible, versionCod
					 // and usuarios. One missing key aborts the whole parse before Datos is
					 // touched.
					 int longitud = jobj.getJSONArray("array").length();
					
					 String[] codigo = new String[longitud];
					 int[] valor = new int[longitud];
					 String[] disponibilidad = new String[longitud];
					 String[] versionCod = new String[longitud];
					 String[] usuariosCod = new String[longitud];
					 
					 for (int i=0; i<longitud; i++){
						 
						 codigo[i] = jobj.getJSONArray("array").getJSONObject(i).getString("codigo");
						 // The amount arrives as a string and is parsed to int. A non-numeric
						 // value throws NumberFormatException, which is caught as a plain "error".
						 valor[i] = Integer.parseInt(jobj.getJSONArray("array").getJSONObject(i).getString("satoshi"));
						 disponibilidad[i] = jobj.getJSONArray("array").getJSONObject(i).getString("disponible");
						 versionCod[i] = jobj.getJSONArray("array").getJSONObject(i).getString("versionCod");
						 usuariosCod[i] = jobj.getJSONArray("array").getJSONObject(i).getString("usuarios");
					 }
					 
					 // The five arrays are parallel: index i in each describes the same code, and
					 // verificarCodigo relies on that alignment.
					 Datos.setCodigo(codigo); Datos.setValorCodigos(valor); Datos.setDisponibilidad(disponibilidad);
					 Datos.setVersionCod(versionCod); Datos.setUsuariosCod(usuariosCod);
					
					 mensaje = "true";
					 
				} catch (JSONException e) {
					
				}catch (Exception e) {
					mensaje="error";
				}
	    	
	    	return mensaje;
	    }
	    	    
	    @Override
	    protected void onPostExecute(String result) {
	    	
	    	// Both failure results hide the progress bar and show the same toast; only success
	    	// goes on to check the typed code.
	    	if (result.equals("error")){
	    		progressBar12.setVisibility(View.GONE);
    			Toast.makeText(context, Text.errorObteniendoDatos, Toast.LENGTH_LONG).show();
	    		
	    	}else if (result.equals("errorJSON")){
	    		progressBar12.setVisibility(View.GONE);
    			Toast.makeText(context, Text.errorObteniendoDatos, Toast.LENGTH_LONG).show();
	    	}else{
	    		verificarCodigo();
	    	}
	    	
	    }  
	}
    
    /**
     * Runs on the UI thread after a successful download. It rejects codes already used, unknown or
     * unavailable, codes meant for other users, and codes that need another app version. Otherwise
     * it credits the code's value.
     */
    public void verificarCodigo(){
    
    	try {
    		
    		// Used codes are one comma-separated string; splitting "A,B," gives ["A","B"], since
    		// Java drops trailing empty strings.
    		String[] codigosUsados = Datos.getCodigosUsados().split(",");
    		String codigo = etCodigoPromocional.getText().toString();
    		
    		try {
				// The typed text is converted before comparing, because both the used-code list
				// and the downloaded codes hold converted values. If conversion throws, the raw
				// text is kept and checking goes on.
				codigo = ABCDE.Enc(codigo);
			} catch (Exception e) {
				Toast.makeText(context, Text.errorObteniendoDatos+" #MS1", Toast.LENGTH_SHORT).show();
			}
    		
    		boolean tieneCodigo=false;
    		
    		// A match with the used list shows the already-used toast and blocks every later step,
    		// including crediting.
    		if (!codigo.equals("")){
    			for (int i=0; i<codigosUsados.length; i++){
    				if (codigo.equals(codigosUsados[i])) {
						tieneCodigo=true;
						Toast.makeText(context, Text.codigoPromocionalUsado, Toast.LENGTH_LONG).show();
					}
				}	
    		}
    		
    		if (!tieneCodigo) {
    		
    		if (!codigo.equals("")&&codigo!=null) {
    			
    			int i;
    			boolean fin = false; boolean codigoCorrecto = false;
    			
    			// The loop stops once fin is set by a matching, available code, but only after the
    			// for-increment has pushed i one past that index.
    			for (i=0; !fin && i<Datos.getCodigo().length; i++) {
    			
    			
    				if (Datos.getCodigo()[i].equals(codigo)){
						codigoCorrecto = true;
						
						if (Datos.getDisponibilidad()[i].equals("true")) {
							fin = true;
						}else{
							Toast.makeText(context, Text.codigoNoDisponible, Toast.LENGTH_LONG).show();
							i++; break; // the i=i-1 below undoes the i++ that break skips
						}
						
    				}
    			}
    			
    			// Brings i back to the matched index. With no match, i becomes length minus 1, but
    			// codigoCorrecto is false then, so that index is never read.
    			i=i-1;
    			
    			if (!codigoCorrecto){
    				Toast.makeText(context, Text.codigoPromocionalIncorrecto, Toast.LENGTH_LONG).show();
    			
    			}else if (!Datos.getVersionCod()[i].equals("")&&!Datos.versionApp.equals(Datos.getVersionCod()[i])) {
        			ventanaVersion(i);
        			
        		}else {
        		
    			//Se verifica que el código este disponible para este usuario
    			String cod = Datos.getUsuariosCod()[i];
    			// A non-empty usuarios field is a comma-separated list of nicks, and only those
    			// users may redeem the code; an empty field opens it to everyone.
    			boolean codigoDisponible = false;
    			if (!cod.equals("")) {
    				try {
    					String[] usuarios = Datos.getUsuariosCod()[i].split(",");
        				
        				for (int s=0; s<usuarios.length && !codigoDisponible; s++){
        					if (Datos.getNick().equals(usuarios[s])) {
    							codigoDisponible = true;
    						}
        				}
    				} catch (Exception e) {
    					Toast.makeText(context, Text.errorObteniendoDatos+" #MS2", Toast.LENGTH_LONG).show();
    				}
    				
    			}else{
    				try {
    					codigoDisponible = true;
					} catch (Exception e) {
						Toast.makeText(context, Text.errorObteniendoDatos+" #MS3", Toast.LENGTH_SHORT).show();
					}
    				
    			}
    				
        			
        			if (!codigoDisponible){
        				Toast.makeText(context, Text.codigoNoDisponible, Toast.LENGTH_LONG).show();
        			
        			}else if (!fin) {
        				// When the matched code was marked unavailable, fin stays false, so this
        				// branch shows the incorrect-code toast after the unavailable toast from
        				// the loop.
        				Toast.makeText(context, Text.codigoPromocionalIncorrecto, Toast.LENGTH_LONG).show();
        			
        			}else {
        				try {
        					
	        				// Appends the code with commas on both sides and then collapses
	        				// doubled commas. For example, "A," becomes "A,,B," and then "A,B,".
	        				Datos.setCodigosUsados(Datos.getCodigosUsados()+","+ Datos.getCodigo()[i]+",");
	        				if (Datos.getCodigosUsados().contains(",,")) Datos.setCodigosUsados(Datos.getCodigosUsados().replace(",,", ","));
	        				// The code's value is added to both the base value and the satoshi
	        				// balance and subtracted from the countdown. The values are then
	        				// encrypted and saved, and that order must hold so the saved copy
	        				// includes the credit.
	        				Datos.setValorBase(Datos.getValorBase() + Datos.getValorCodigos()[i]);
	        				Datos.setSatoshi(Datos.getSatoshi() + Datos.getValorCodigos()[i]);

	        				Datos.setConteoAtras(Datos.getConteoAtras() - Datos.getValorCodigos()[i]);
	        				MainActivity.EncriptarVariables(context);
		        			MainActivity.GuardarEncriptado(context);
	        				
		        			Toast.makeText(context, Text.codigoPromocionalCorrecto + Datos.getValorCodigos()[i]+" PUSH", Toast.LENGTH_LONG).show();
		                	
		                	String codigoDeAnuncioPersonal = Datos.getCodigo()[i];
		                	// The IV, key bytes, key algorithm and cipher transformation all come
		                	// from string resources; the stored code is hex-decoded and then
		                	// decrypted with them.
		                	IvParameterSpec ivspec = new IvParameterSpec(context.getString(R.string.iv).getBytes());
		                	byte[] keyBytes = context.getString(R.string.k1).getBytes();
		                	
		                	SecretKeySpec keyspec = new SecretKeySpec(keyBytes, context.getString(R.string.s1));
		        		    
		        		    Cipher cipher = Cipher.getInstance(context.getString(R.string.Cs2));
		        		    
		        		    cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
		        		    
		        		    byte[] original = cipher.doFinal(ABCDE.hexToBytes(codigoDeAnuncioPersonal));
		        		    
		        		    String codigoDescifrado = new String(original);
		        		    
		        		    // Removes every personal ad whose trimmed codigo appears in the
		        		    // decrypted text; s-- makes up for the index shift after a removal, so
		        		    // the next element is not skipped.
		        		    for(int s=0; s<Datos.anunciosPersonales.size(); s++){
		        		    	if (codigoDescifrado.trim().contains(Datos.anunciosPersonales.get(s).codigo.trim())){
		        		    		Datos.anunciosPersonales.remove(s--);
		        		    	}
		        		    }
						
						// The field is cleared only after the credit and the ad removal succeed;
						// any exception leaves the typed code in place and shows the #MS3 toast.
						etCodigoPromocional.setText("");
	        				
	        				
        				} catch (Exception e) {
        					Toast.makeText(context, Text.errorObteniendoDatos+" #MS3", Toast.LENGTH_SHORT).show();
						}
        				
        			}
        		
        		}
    			
    		}
    		}
			
		} catch (Exception e1) {
			Toast.makeText(context, Text.errorObteniendoDatos+" #MS4", Toast.LENGTH_LONG).show();
		}
    	
    	
		// Runs on every path, so a code check always counts as an ad click and always hides the
		// progress bar that the enter button showed.
		MostrarAnuncio();
		progressBar12.setVisibility(View.GONE);

    }

    /**
     * A minimum payout of 0 or an empty nick is taken to mean the session data is gone, so the
     * user is sent to LogoActivity; exceptions while checking are ignored.
     */
    public void onResume(){
    	super.onResume();

    	try {
			if(Datos.getMinimoACobrar() == 0 || Datos.getNick().equals("")){

				Intent i = new Intent(this, LogoActivity.class);
				// CLEAR_TASK together with NEW_TASK clears the task before LogoActivity starts, so
				// back cannot return to this screen.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				finish();
				startActivity(i);
			}

		} catch (Exception e) {

		}
    }
}
