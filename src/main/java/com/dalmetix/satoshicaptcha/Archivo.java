/*
 * Saves a string to an app-private file and reads back the first line of such a file. Failure is
 * reported through a false or null return instead of an exception.
 */
package com.dalmetix.satoshicaptcha;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Archivo {

    // guardar datos en un archivo
    public boolean GuardarArchivo(Context context, String data, String nombreArchivo) {

        boolean estado=false;
        try {
            // MODE_PRIVATE replaces any existing file of that name. The try-with-resources closes
            // the writer, so true is returned only when both the write and the close succeed.
            try (OutputStreamWriter fout = new OutputStreamWriter(
                    context.openFileOutput(nombreArchivo, Context.MODE_PRIVATE))) {
                fout.write(data);
            }
            estado=true;
        } catch (Exception ex) {
            estado=false;
        }
        return estado;
    }

    // leer un dato desde un archivo
    public String LeerArchivo(Context context, String nombreArchivo) {
        String data=null;
        try {
            BufferedReader fin =
                    new BufferedReader(
                            new InputStreamReader(
                                    context.openFileInput(nombreArchivo)));

            // Only the first line is returned. An empty file gives null, as do a missing file and
            // any read error.
            data = fin.readLine();
            fin.close();
        } catch (Exception ex) {
            data=null;
        }
        return data;
    }
}
