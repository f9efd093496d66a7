/*
 * Decides on each call whether a daily database backup is due and, if so, starts one, keeping its
 * schedule in the "mysettings" shared preferences. PROXIMA_COPIA holds the next backup date as
 * yyyyMMdd and HORAS_COPIAS the time of day as HHmm. When either is empty, the method exports at
 * once, then stores the current time and tomorrow's date. Once both exist, the current date and
 * time are packed into the same digit layout and compared as one number with the stored schedule,
 * and a backup runs only when now is later. Where the export goes depends on GESTOR and
 * CAMINHO_BD: a stored path is used directly, otherwise a folder picker is started and its reply
 * returns to this activity under request code 5 or 42.
 */
package pt.bridalin.pos.Main;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import androidx.appcompat.app.AppCompatActivity;
import java.util.Calendar;
import pt.bridalin.pos.Main.Adapters.RecyclerViewAdapterMenuConfig;
import pt.bridalin.pos.Utilitarios.FileChooser.DirChooser;

/**
 * Implements RecyclerViewAdapterMenuConfig.ItemListener, so the adapter's item events are
 * delivered to this activity.
 */
public class Menu extends AppCompatActivity implements RecyclerViewAdapterMenuConfig.ItemListener {


    /**
     * Chooses one of four outcomes from the preferences: no next date, no backup time, a stored
     * date of zero, or a full schedule. The first three always export and reschedule; the last
     * exports only when the scheduled moment has passed. Every branch computes tomorrow's date by
     * hand with the same rollover rules, so a change to those rules applies to all four copies.
     */
    private void verificaCopia() {

        //Se ainda não tiver nenhuma data configurada
        if (getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                .getString("PROXIMA_COPIA", "")
                .equals("")) {

            //Verificar se já tem path da bd
            String caminhoBD = getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                    .getString("CAMINHO_BD", "");

            // GESTOR defaults to true, so a missing key takes this DirChooser/exportDB route; the
            // other route works with a document-tree Uri instead of a plain path string.
            if(getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                    .getBoolean("GESTOR", true)) {

                if (caminhoBD.equals("")) {
                    // With no stored path, DirChooser is opened with the "exporta" extra and the
                    // chosen folder comes back to this activity with request code 5; no export
                    // happens during this call.
                    Intent intent = new Intent(Menu.this, DirChooser.class);
                    intent.putExtra("exporta", true);
                    startActivityForResult(intent, 5);
                } else {
                    // A stored path is handed to exportDB as the raw string.
                    exportDB(caminhoBD, false);
                }

            } else {

                if (caminhoBD.equals("")) {
                    // ACTION_OPEN_DOCUMENT_TREE lets the user pick a folder through the system
                    // picker; its reply arrives with request code 42.
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 42);
                } else {
                    // In this mode CAMINHO_BD is parsed as a Uri string rather than passed as a
                    // plain path.
                    exportaBD(Uri.parse(caminhoBD), false);
                }
            }


            //Guardar a hora e a data atual
            SharedPreferences.Editor editor1 = getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit();
            // The moment of this first backup becomes the daily backup time from now on.
            Calendar cal = Calendar.getInstance();
            String ano = String.valueOf(cal.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so 1 is added: January gives 0 + 1 = 1.
            String mes = String.valueOf(cal.get(Calendar.MONTH) + 1);
            String dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            String hora = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
            String minuto = String.valueOf(cal.get(Calendar.MINUTE));

            // Zero-padding keeps every part fixed-width, e.g. 9:05 becomes "09" and "05", so
            // HORAS_COPIAS is always four digits like "0905".
            if (hora.length() == 1)
                hora = "0" + hora;

            if (minuto.length() == 1)
                minuto = "0" + minuto;

            if (mes.length() == 1)
                mes = "0" + mes;

            if (dia.length() == 1)
                dia = "0" + dia;

            // apply() writes asynchronously; the same editor is reused below and applied again for
            // PROXIMA_COPIA.
            editor1.putString("HORAS_COPIAS", hora + minuto).apply();

            //Incrementar 1 ao dia atual
            int diaProx = Integer.valueOf(dia);
            int mesProx = Integer.valueOf(mes);
            int anoProx = Integer.valueOf(ano);

            // Tomorrow is found by incrementing the day and then correcting overflow by month
            // length; a day still in range, such as 15 becoming 16, passes every check unchanged.
            diaProx++;

            // The leap test is the Gregorian rule: divisible by 400, or by 4 but not by 100. In
            // 2023, 28 February gives 29, which becomes 1 March; in 2024, 29 stays valid and only
            // 30 rolls to 1 March.
            if(mesProx==2 && diaProx>=29) {

                if(anoProx%400==0 || (anoProx%4==0 && anoProx%100!=0)) {
                    //ano bissexto
                    if(diaProx>29) {
                        diaProx = 1;
                        mesProx=3;
                    }
                } else {

                    //ano normal
                    diaProx=1;
                    mesProx=3;
                }
            } else if(mesProx==4||mesProx==6||mesProx==9||mesProx==11) {

                // Thirty-day months: 30 April gives 31, which becomes 1 May.
                if(diaProx==31) {
                    diaProx=1;
                    mesProx++;
                }
            } else if(mesProx==1||mesProx==3||mesProx==5||mesProx==7||mesProx==8||mesProx==10||mesProx==12 ) {

                // Thirty-one-day months: 31 December 2023 gives 32, the month becomes 13, and the
                // year rollover then yields 1 January 2024.
                if(diaProx==32) {

                    diaProx=1;
                    mesProx++;

                    if(mesProx==13) {
                        mesProx=1;
                        anoProx++;
                    }
                }
            }


            // The parts are padded and concatenated, so 1 March 2024 is stored as "20240301"; the
            // later numeric comparison depends on this fixed yyyyMMdd layout.
            String diaProxString = String.valueOf(diaProx);
            String mesProxString = String.valueOf(mesProx);
            if(diaProxString.length()==1)
                diaProxString="0"+diaProxString;
            if(mesProxString.length()==1)
                mesProxString="0"+mesProxString;
            //Guardar o dia de amanhã
            editor1.putString("PROXIMA_COPIA", "" + anoProx + mesProxString + diaProxString).apply();
        } else if(getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                .getString("HORAS_COPIAS", "").equals("")) {

            //Verificar se já tem path da bd
            String caminhoBD = getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                    .getString("CAMINHO_BD", "");

            // A date exists but no time has been stored, so this case exports just like the first
            // one and rewrites both keys from the current moment.
            if(getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                    .getBoolean("GESTOR", true)) {

                if (caminhoBD.equals("")) {
                    Intent intent = new Intent(Menu.this, DirChooser.class);
                    intent.putExtra("exporta", true);
                    startActivityForResult(intent, 5);
                } else {
                    exportDB(caminhoBD, false);
                }

            } else {

                if (caminhoBD.equals("")) {
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 42);
                } else {
                    exportaBD(Uri.parse(caminhoBD), false);
                }
            }


            //Guardar a hora e a data atual
            SharedPreferences.Editor editor1 = getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit();
            Calendar cal = Calendar.getInstance();
            String ano = String.valueOf(cal.get(Calendar.YEAR));
            String mes = String.valueOf(cal.get(Calendar.MONTH) + 1);
            String dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            String hora = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
            String minuto = String.valueOf(cal.get(Calendar.MINUTE));

            if (hora.length() == 1)
                hora = "0" + hora;

            if (minuto.length() == 1)
                minuto = "0" + minuto;

            if (mes.length() == 1)
                mes = "0" + mes;

            if (dia.length() == 1)
                dia = "0" + dia;

            // Storing the current time here fills the empty HORAS_COPIAS that led to this branch.
            editor1.putString("HORAS_COPIAS", hora + minuto).apply();

            //Incrementar 1 ao dia atual
            int diaProx = Integer.valueOf(dia);
            int mesProx = Integer.valueOf(mes);
            int anoProx = Integer.valueOf(ano);

            diaProx++;

            if(mesProx==2 && diaProx>=29) {

                if(anoProx%400==0 || (anoProx%4==0 && anoProx%100!=0)) {
                    //ano bissexto
                    if(diaProx>29) {
                        diaProx = 1;
                        mesProx=3;
                    }
                } else {

                    //ano normal
                    diaProx=1;
                    mesProx=3;
                }
            } else if(mesProx==4||mesProx==6||mesProx==9||mesProx==11) {

                if(diaProx==31) {
                    diaProx=1;
                    mesProx++;
                }
            } else if(mesProx==1||mesProx==3||mesProx==5||mesProx==7||mesProx==8||mesProx==10||mesProx==12 ) {

                if(diaProx==32) {

                    diaProx=1;
                    mesProx++;

                    if(mesProx==13) {
                        mesProx=1;
                        anoProx++;
                    }
                }
            }


            String diaProxString = String.valueOf(diaProx);
            String mesProxString = String.valueOf(mesProx);
            if(diaProxString.length()==1)
                diaProxString="0"+diaProxString;
            if(mesProxString.length()==1)
                mesProxString="0"+mesProxString;
            //Guardar o dia de amanhã
            editor1.putString("PROXIMA_COPIA", "" + anoProx + mesProxString + diaProxString).apply();


        } else {
            //Verificar se chego a data e definicao ano/mes/dia das horas selecionadas
            int valorDataProxima = Integer.valueOf(getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                    .getString("PROXIMA_COPIA", "0"));

            // A stored value of "0" exports at once and writes only a new date, leaving
            // HORAS_COPIAS as it is. Integer.valueOf throws NumberFormatException if PROXIMA_COPIA
            // holds anything other than digits.
            if (valorDataProxima == 0) {

                //Verificar se já tem path da bd
                String caminhoBD = getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                        .getString("CAMINHO_BD", "");

                if(getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                        .getBoolean("GESTOR", true)) {

                    if (caminhoBD.equals("")) {
                        Intent intent = new Intent(Menu.this, DirChooser.class);
                        intent.putExtra("exporta", true);
                        startActivityForResult(intent, 5);
                    } else {
                        exportDB(caminhoBD, false);
                    }

                } else {

                    if (caminhoBD.equals("")) {
                        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 42);
                    } else {
                        exportaBD(Uri.parse(caminhoBD), false);
                    }
                }


                //Obter a data atual
                SharedPreferences.Editor editor1 = getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit();
                // Only the date is read here, because the time of day stays as already stored.
                Calendar cal = Calendar.getInstance();
                String ano = String.valueOf(cal.get(Calendar.YEAR));
                String mes = String.valueOf(cal.get(Calendar.MONTH) + 1);
                String dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

                if (mes.length() == 1)
                    mes = "0" + mes;

                if (dia.length() == 1)
                    dia = "0" + dia;

                //Incrementar 1 ao dia atual
                int diaProx = Integer.valueOf(dia);
                int mesProx = Integer.valueOf(mes);
                int anoProx = Integer.valueOf(ano);

                diaProx++;

                if(mesProx==2 && diaProx>=29) {

                    if(anoProx%400==0 || (anoProx%4==0 && anoProx%100!=0)) {
                        //ano bissexto
                        if(diaProx>29) {
                            diaProx = 1;
                            mesProx=3;
                        }
                    } else {

                        //ano normal
                        diaProx=1;
                        mesProx=3;
                    }
                } else if(mesProx==4||mesProx==6||mesProx==9||mesProx==11) {

                    if(diaProx==31) {
                        diaProx=1;
                        mesProx++;
                    }
                } else if(mesProx==1||mesProx==3||mesProx==5||mesProx==7||mesProx==8||mesProx==10||mesProx==12 ) {

                    if(diaProx==32) {

                        diaProx=1;
                        mesProx++;

                        if(mesProx==13) {
                            mesProx=1;
                            anoProx++;
                        }
                    }
                }


                String diaProxString = String.valueOf(diaProx);
                String mesProxString = String.valueOf(mesProx);
                if(diaProxString.length()==1)
                    diaProxString="0"+diaProxString;
                if(mesProxString.length()==1)
                    mesProxString="0"+mesProxString;
                //Guardar o dia de amanhã
                editor1.putString("PROXIMA_COPIA", "" + anoProx + mesProxString + diaProxString).apply();

            } else {
                //Ja ha uma data definida, comparar com a data e hora atuais
                String horasSeleciondas = getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                        .getString("HORAS_COPIAS", "0");

                // Both keys hold values, so the current moment is built in the same padded form
                // for comparison.
                Calendar cal = Calendar.getInstance();
                String ano = String.valueOf(cal.get(Calendar.YEAR));
                String mes = String.valueOf(cal.get(Calendar.MONTH) + 1);
                String dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                String hora = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
                String minuto = String.valueOf(cal.get(Calendar.MINUTE));

                if (hora.length() == 1)
                    hora = "0" + hora;

                if (minuto.length() == 1)
                    minuto = "0" + minuto;

                if (mes.length() == 1)
                    mes = "0" + mes;

                if (dia.length() == 1)
                    dia = "0" + dia;

                // A yyyyMMdd value such as 20240315 fits in an int.
                int valorDataAtual = Integer.valueOf("" + ano + mes + dia);

                //As horas ficam com 4 digitos, como em HORAS_COPIAS
                long valorAtualMeio = Long.valueOf("" + valorDataAtual + hora + minuto);
                // Both sides become twelve-digit yyyyMMddHHmm numbers, which are too large for int
                // and so use long. For example, now 202403151430 is compared with "20240315" +
                // "0900" = 202403150900. Because every part is fixed-width, numeric order equals
                // chronological order.
                long valorProximo = Long.valueOf("" + valorDataProxima + horasSeleciondas);

                // The comparison is strict, so a call within the scheduled minute itself does not
                // trigger; the first call after it does.
                if (valorAtualMeio > valorProximo) {

                    //Alterar para amanhã
                    String caminhoBD = getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                            .getString("CAMINHO_BD", "");

                    if(getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                            .getBoolean("GESTOR", true)) {

                        if (caminhoBD.equals("")) {
                            Intent intent = new Intent(Menu.this, DirChooser.class);
                            intent.putExtra("exporta", true);
                            startActivityForResult(intent, 5);
                        } else {
                            exportDB(caminhoBD, false);
                        }

                    } else {
                        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 42);
                    }
                    // enviaCopiaDrive is called right after the local export has been started, in
                    // both modes.
                    enviaCopiaDrive();
                    //Guardar o dia de amanhã
                    SharedPreferences.Editor editor1 = getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit();
                    //Incrementar 1 ao dia atual
                    int diaProx = Integer.valueOf(dia);
                    int mesProx = Integer.valueOf(mes);
                    int anoProx = Integer.valueOf(ano);

                    diaProx++;

                    if(mesProx==2 && diaProx>=29) {

                        if(anoProx%400==0 || (anoProx%4==0 && anoProx%100!=0)) {
                            //ano bissexto
                            if(diaProx>29) {
                                diaProx = 1;
                                mesProx=3;
                            }
                        } else {

                            //ano normal
                            diaProx=1;
                            mesProx=3;
                        }
                    } else if(mesProx==4||mesProx==6||mesProx==9||mesProx==11) {

                        if(diaProx==31) {
                            diaProx=1;
                            mesProx++;
                        }
                    } else if(mesProx==1||mesProx==3||mesProx==5||mesProx==7||mesProx==8||mesProx==10||mesProx==12 ) {

                        if(diaProx==32) {

                            diaProx=1;
                            mesProx++;

                            if(mesProx==13) {
                                mesProx=1;
                                anoProx++;
                            }
                        }
                    }

                    String diaProxString = String.valueOf(diaProx);
                    String mesProxString = String.valueOf(mesProx);
                    if(diaProxString.length()==1)
                        diaProxString="0"+diaProxString;
                    if(mesProxString.length()==1)
                        mesProxString="0"+mesProxString;
                    // HORAS_COPIAS is left unchanged here, so the backup time stays fixed while
                    // only the date moves forward.
                    editor1.putString("PROXIMA_COPIA", "" + anoProx + mesProxString + diaProxString).apply();

                }

            }

        }
    }

}
