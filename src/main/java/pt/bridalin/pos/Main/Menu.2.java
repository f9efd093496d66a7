/*
 * Handles a menu activity's background tasks. It copies the local database file to a timestamped
 * backup and passes that file's path to the Drive helper. It reminds the user each month about the
 * SAF-T submission and, when the user says it was not sent, offers to generate and send the
 * previous month's file. It also drives the customer display and the USB printer receiver across
 * resume and pause. The monthly state is a yyyyMM integer under PROXIMO_SAFT in the "mysettings"
 * preferences, which verificaSaft compares with today and moves forward when the user confirms.
 * The receiver registered in onResume is unregistered in onPause behind the same printer-interface
 * test, so the two checks must stay in step.
 */
package pt.bridalin.pos.Main;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.RecyclerViewAdapterMenuConfig;
import pt.bridalin.pos.Main.Configuracoes.DriveServiceHelper;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.Utilitarios.SAFT.GeraSaft;
import pt.bridalin.pos.Utilitarios.VisorCliente.VisorClienteFunc;

public class Menu extends AppCompatActivity implements RecyclerViewAdapterMenuConfig.ItemListener {
    /**
     * Receives the backup path at the end of iniciaCopiaGoogleDrive, where it is dereferenced
     * without a null check, so it must be set before a backup starts.
     */
    private DriveServiceHelper mDriveServiceHelper;
    /**
     * Supplies the database handle for envioSAFTMail and the current till (getCaixa) read in
     * onResume and onPause; it is used without null checks.
     */
    MyApplication myApplication;
    /**
     * Progress dialog for the Drive copy; it may be null, so every dismissal is guarded, and it is
     * dismissed on each error branch and once more at the end.
     */
    SweetAlertDialog sad_Copia_drive;

    /**
     * Copies the database file named by DatabaseHelper.getDabaseName into a timestamped backup
     * file, then hands that file's path to the Drive helper, all on the calling thread.
     */
    private void iniciaCopiaGoogleDrive() {
        Calendar c = Calendar.getInstance();
        String dia = c.get(Calendar.DATE)+"";
        // Calendar.MONTH is zero-based, hence the +1; each part is then zero-padded to two digits
        // so backup names sort in time order.
        String mes = (c.get(Calendar.MONTH)+1)+"";
        if(mes.length()==1){
            mes = "0"+mes;
        }
        if(dia.length()==1){
            dia = "0"+dia;
        }
        String hora = c.get(Calendar.HOUR_OF_DAY)+"";
        String minutos = c.get(Calendar.MINUTE)+"";
        if(hora.length()==1){
            hora  = "0"+hora;
        }
        if(minutos.length()==1){
            minutos  = "0"+minutos;
        }
        // For 5 March 2024 at 9:07 the padded parts give data 2024_03_05_09_07 and the file name
        // pos_2024_03_05_09_07.db.
        String data = c.get(Calendar.YEAR)+"_"+mes+"_"+dia+"_"+hora+"_"+minutos;
        String fich_name = "pos_" + data + ".db";

        // Backup folder inside the app-specific Documents directory; mkdir creates only this last
        // folder, so it needs the Documents directory to exist already.
        File criadir = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/BackupDB/");

        FileInputStream in = null;
        OutputStream out = null;
        File controla_dir = criadir;

        String pathdestino = DatabaseHelper.getDabaseName(null,this);
        if(!controla_dir.exists())
            controla_dir.mkdir();

        File f = null;

        // criamos o path para onde o ficheiro de backup vai ser criado
        f = new File (getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/BackupDB/"+fich_name);

        // Streams the database in 1 KB chunks; read returns -1 at end of file, which ends the
        // loop, and each write copies only the bytes actually read.
        try {
            in = new FileInputStream(pathdestino);
            out = new FileOutputStream(f);
            byte[] buffer = new byte[1024];
            int read;
            while((read = in.read(buffer)) > 0){
                out.write(buffer, 0, read);
            }
        } catch (FileNotFoundException fnfe1) {
            // The dialog is closed here, but execution still continues into the finally block
            // below.
            fnfe1.printStackTrace();
            if (sad_Copia_drive != null) {
                sad_Copia_drive.dismissWithAnimation();
            }
        } catch(IOException ioe){
            ioe.printStackTrace();
            if (sad_Copia_drive != null) {
                sad_Copia_drive.dismissWithAnimation();
            }
        }

        finally {

            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch(IOException ioe) {
                ioe.printStackTrace();
                if (sad_Copia_drive != null) {
                    sad_Copia_drive.dismissWithAnimation();
                }
            }
            File file = null;
            // From Android 11 (API 30, R) the BackupDB folder is the one in the app-specific
            // Documents directory; on older versions a BackupDB folder at the root of shared
            // external storage is created instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)  + "/BackupDB/");
            } else {
                file = new File(Environment.getExternalStorageDirectory()  + "/BackupDB/");
            }
            if (!file.exists()) {
                file.mkdir();
            }
            String outPathTemp = "";
            // Builds the path handed to saveFile; on R and later it names the same file written
            // above, while older versions point to Android/data/pt.bridalin.pos/BackupDB under
            // external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                outPathTemp = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/BackupDB/";
            } else {
                outPathTemp = Environment.getExternalStorageDirectory() + "/Android/data/pt.bridalin.pos/BackupDB";
            }
            String outPath = outPathTemp + "/" + fich_name;
            // Because this call sits in the finally block, it runs after every copy attempt,
            // including attempts that threw.
            mDriveServiceHelper.saveFile(outPath);
        }
        // Final dismissal; on error paths the dialog may already have been dismissed above.
        if (sad_Copia_drive != null) {
            sad_Copia_drive.dismissWithAnimation();
        }
    }

    /**
     * Shows the monthly SAF-T reminder when the current month has reached the month stored in
     * PROXIMO_SAFT.
     */
    private void verificaSaft(){
        String mes = Calendar.getInstance().get(Calendar.MONTH)+1+"";
        if(mes.length() == 1){
            mes = "0"+mes;
        }
        // Today as a yyyyMM number, for example March 2024 gives 202403; it is compared with the
        // stored value, which defaults to 202003 when none was saved, so any month on or after
        // that triggers the prompt.
        int saftbd = Integer.valueOf(""+Calendar.getInstance().get(Calendar.YEAR)+mes);
        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        int saftfich = sharedPreferences.getInt("PROXIMO_SAFT",202003);
        if(saftbd>=saftfich){
            new SweetAlertDialog(Menu.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Atenção")
                    .setContentText("Já realizou o envio de SAF-T este mes?")
                    .setConfirmText("Sim")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The confirm path stores next month so the prompt stays silent until
                            // then. MONTH+2 turns the zero-based current month into next month's
                            // 1-based number; December gives 13, which rolls to January of the
                            // following year, so December 2024 stores 202501.
                            String nextmes = String.valueOf(Calendar.getInstance().get(Calendar.MONTH)+2);
                            if(nextmes.length() == 1){
                                nextmes = "0"+nextmes;
                            }
                            int nextano = Calendar.getInstance().get(Calendar.YEAR);
                            if(Integer.valueOf(nextmes)==13){
                                nextano = nextano + 1;
                                nextmes = "01";
                            }
                            // Joining the year with the two-digit month keeps the value in the
                            // same yyyyMM form that saftbd uses.
                            int nextsaft = Integer.valueOf(""+nextano+nextmes);
                            getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit().putInt("PROXIMO_SAFT",nextsaft).apply();
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .setCancelText("Não")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            // The refuse path writes nothing to preferences, so the reminder
                            // returns on the next call; it offers the SAF-T for the previous month
                            // instead. The zero-based MONTH already equals last month's 1-based
                            // number (March gives 2), and January's 0 is mapped to December of the
                            // previous year.
                            int ano = Calendar.getInstance().get(Calendar.YEAR);
                            int mes = Calendar.getInstance().get(Calendar.MONTH);
                            if(mes==0){
                                ano = ano - 1;
                                mes = 12;
                            }
                            // These copies are needed because ano and mes are reassigned above,
                            // and the anonymous listener can capture only effectively final
                            // variables.
                            int finalMes = mes;
                            int finalAno = ano;
                            new SweetAlertDialog(Menu.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Atenção")
                                    .setContentText("Deseja gerar e enviar o SAF-t do mes "+ DadosApp.retornaMes(mes)+" do ano "+ ano+"?")
                                    .setConfirmText("Sim")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            String mesdata = finalMes +"";
                                            if(mesdata.length() == 1){
                                                mesdata = "0"+mesdata;
                                            }
                                            // Builds the month's date range; a run in January 2025
                                            // gives start 2024-12-01, with the end day taken from
                                            // DadosApp.retornaDiaFinalMes for month 12 of 2024.
                                            String datainicio = finalAno +"-"+ mesdata+"-01";
                                            String datafim = finalAno +"-"+ mesdata+"-" + DadosApp.retornaDiaFinalMes(finalMes, finalAno);
                                            envioSAFTMail(datainicio, datafim);
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .setCancelText("Cancelar")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                            // The first dialog closes right after the second is shown, leaving
                            // only the confirmation on screen.
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Loads the company record and starts an EnviaSaft task with a new GeraSaft, the output folder
     * and the date range. Only the first row of the empresa table is used; when the table is
     * empty, nothing is started and the user gets no feedback.
     */
    private void envioSAFTMail(String datainicio, String datafim){

        // Output folder at the root of shared external storage, passed unchanged to EnviaSaft.
        String outFilePath = Environment.getExternalStorageDirectory() + "/PixPOS/SAFT/";
        EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
        pt.bridalin.pos.CriaBD.SQLite.Class.Empresa empresaModelo = null;

        Cursor cursorEmpresa = empresaTabela.getDados();
        if(cursorEmpresa.getCount()>0) {
            cursorEmpresa.moveToNext();
            // Fields not read from the table are filled with empty strings, 0.0, 0 and false, so
            // later code receives blanks rather than nulls for them.
            empresaModelo = new pt.bridalin.pos.CriaBD.SQLite.Class.Empresa(
                    cursorEmpresa.getInt(cursorEmpresa.getColumnIndexOrThrow("_id")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("nome")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("Atividade")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("Morada")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("Localizacao")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("CP")),
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("Telefone")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("telemovel")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("FAX")),
                    cursorEmpresa.getInt(cursorEmpresa.getColumnIndexOrThrow("Contribuinte")),
                    "",
                    "",
                    0.0,
                    0,
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("userat")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("passat")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("iban")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("swift")),
                    false
            );

            GeraSaft geraSaftMail = new GeraSaft();
            EnviaSaft enviaSaft = new EnviaSaft(geraSaftMail, outFilePath, datainicio, datafim, empresaModelo);
            enviaSaft.execute();

        }
    }

    /**
     * When the VISOR_CLIENTE option is on, resets the customer display and writes a two-line
     * banner: the app name, then "V" followed by versionName. If the package lookup fails, version
     * stays empty and the second line shows just "V".
     */
    @Override
    protected void onResume(){
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        boolean usadrawervisorcliente = sharedPreferences.getBoolean("VISOR_CLIENTE", false);
        if(usadrawervisorcliente) {
            PackageInfo pInfo = null;
            String version = "";
            try {
                pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            VisorClienteFunc visorClienteFunc = new VisorClienteFunc(this);
            visorClienteFunc.resetVisor();
            visorClienteFunc.cursorStart();
            visorClienteFunc.sendData("    PixAutovenda", true, false);
            visorClienteFunc.cursorDown();
            visorClienteFunc.cursorStartLine();
            visorClienteFunc.sendData("       V" + version, true, false);
        }

        // When the till's print zone uses interface 3, it registers usbReceiver for attach and
        // detach broadcasts and then scans, so printers already connected before registration are
        // found too.
        if(myApplication.getCaixa()!=null && myApplication.getCaixa().getZonaImpressao()!=null) {
            if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 3) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                this.registerReceiver(DadosApp.usbReceiver, filter);
                DadosApp.scanConnectedPrinters();
            }
        }
    }

    /**
     * Mirrors the registration in onResume with the same null checks and interface test;
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this condition must match the one in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(myApplication.getCaixa()!=null && myApplication.getCaixa().getZonaImpressao()!=null) {
            if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 3) {
                this.unregisterReceiver(DadosApp.usbReceiver);
            }
        }
    }

    /**
     * Builds a plain-text email signature: the company activity (empty when null), its name,
     * phone, fax, email and web address, a product line, then a confidentiality notice in
     * Portuguese and English. The header is assembled as HTML and then flattened.
     */
    private String assinaturaHTML(pt.bridalin.pos.CriaBD.SQLite.Class.Empresa empresa){
        String mensagem = "";
        mensagem += "<p align=left>";
        mensagem += "<font size=2 face=Arial><span style=\"font-weight: normal\">";
        mensagem += "Com os melhores Cumprimentos,<br></span></font>";
        mensagem += "<font face=Arial>";
        mensagem += "<font size=2><b>";
        if(empresa.getAtividade()!=null) {
            mensagem += empresa.getAtividade();
        }else{
            mensagem += "";
        }
        mensagem += "<br></b></font>";
        mensagem += "</font>";
        mensagem += "<font face=Arial>";
        mensagem += "<font size=2><span style=\"FONT-WEIGHT: normal\"><br></span></font>";
        mensagem += "</font>";
        mensagem += "<font face=Arial><font size=3><i><b>";
        mensagem += empresa.getNome();
        mensagem += "</b></i>";
        mensagem += "</font></font><font face=Arial><font size=2><b><br>";
        mensagem += "</b></font></font><font face=Arial>";
        mensagem += "<font style=\"font-size: 8pt\" size=1>";
        mensagem += "<span style=\"font-weight: normal\">Telefone : " + empresa.getTelefone() + " <br>";
        mensagem += "Fax : " + empresa.getFax() + "<br>";
        mensagem += "Email : " + empresa.getEmail() + "<br>";
        mensagem += "</span></font></font><font face=\"Arial, sans-serif\">";
        mensagem += "<font style=\"font-size: 8pt\" size=1>";
        mensagem += empresa.getPweb() + "<br>";
        mensagem += "<br>";
        mensagem += "</font></font>";
        mensagem += "<strong><font face=\"Arial, sans-serif\"><font size=1><span style=\"font-style: normal\">";
        mensagem += "<span style=\"font-weight: normal\">Este e-mail é gerado automaticamente pelo Software </span></span></font></font></strong>";
        mensagem += "<strong><font face=\"Arial, sans-serif\"><font size=1><span style=\"font-style: normal\">";
        mensagem += "<font color=#004080>PixAutovenda</font>.</span></font></font></strong>";
        mensagem += "<strong><font face=\"Arial, sans-serif\"><font size=1>";
        mensagem += "<br><a href=\"http://www.posvendor.example\"><font color=#000000>www.posvendor.example</font></a>";
        mensagem += "</font></font></strong></p>";
        mensagem += "<pre style=\"text-align: left\">";
        mensagem += "<font face=\"Arial, sans-serif\"><font style=\"font-size: 9pt\" size=2><b>";
        mensagem += "AVISO DE CONFIDENCIALIDADE";
        mensagem += "</b></font></font>";
        // o cabeçalho da assinatura é convertido de HTML para texto
        mensagem = Html.fromHtml(mensagem).toString();
        mensagem += "\n";
        mensagem += Html.fromHtml("<font face=\"Arial, sans-serif\"><font size=1><b>Se recebeu este e-mail por engano, agradecemos a sua devolução e aviso ao remetente e a sua eliminação sem reprodução.</b></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font face=\"Arial, sans-serif\"><font size=1><b>A mensagem e eventuais anexos são susceptíveis de conter informação confidencial ou sujeita a sigilo profissional,</b></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font face=\"Arial, sans-serif\"><font size=1><b>ao regime legal de protecção de dados pessoais, de direitos de autor ou outro, pelo que a sua divulgação depende</b></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font face=\"Arial, sans-serif\"><font size=1><b>de autorização do remetente. A mensagem foi filtrada por um detector de vírus, pelo que o remetente não se responsabiliza</b></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font face=\"Arial, sans-serif\"><font size=1><b>por danos provocados por terceiros no sistema de informação do destinatário.</b></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font color=#808080><font face=\"Arial, sans-serif\"><font size=1><b>If you have received this e-mail transmission by mistake, please return it to sender and delete it, do not use, disclose or keep</b></font></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font color=#808080><font face=\"Arial, sans-serif\"><font size=1><b>its contents. The message or attachments, if any, may be confidential or subject to professional confidentiality, personal data</b></font></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font color=#808080><font face=\"Arial, sans-serif\"><font size=1><b>protection, copyright or other legal disclosure restrictions, and, therefore, access by anyone else is subject to the sender's</b></font></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font color=#808080><font face=\"Arial, sans-serif\"><font size=1><b>authorization. A virus checker sweeps outgoing e-mail. Therefore the sender does not accept any responsibility or liability</b></font></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font color=#808080><font face=\"Arial, sans-serif\"><font size=1><b>whatsoever for any adverse effects on your systems or data arising from intercepted, corrupted or virus-infected e-mail.</b></font></font></font></pre>");
        return mensagem;
    }
}
