/*
 * Runs the background jobs behind the POS menu screen: a Google Drive database backup, manual and
 * automatic SAF-T export with email delivery, and registration of document series with AT through
 * PedidoSeries. Each job is an AsyncTask inner class. Its doInBackground does the slow work, and
 * its onPostExecute shows a SweetAlertDialog or chains the next step on the UI thread. The tasks
 * share two things: the database reached through myApplication, and the "mysettings" shared
 * preferences, which hold recipient lists, SMTP credentials, host, port, retry interval and the
 * PROXIMO_SAFT period. The automatic path runs EnviaSAFTContabilista, then GeraSaft, then
 * SendEmailTaskContabilista.
 */
package pt.bridalin.pos.Main;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;
import jakarta.mail.BodyPart;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.RecyclerViewAdapterMenuConfig;
import pt.bridalin.pos.Main.Configuracoes.DriveServiceHelper;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.Utilitarios.SAFT.GeraSaft;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.RegistaSerie;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.XMLClasse;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.PedidoSeries;

public class Menu extends AppCompatActivity implements RecyclerViewAdapterMenuConfig.ItemListener {

    /**
     * Application object whose getDb() supplies the database handle that every task below reads
     * and writes, so it has to be set before any task runs.
     */
    MyApplication myApplication;
    private DriveServiceHelper mDriveServiceHelper;
    android.view.Menu menu;

    /**
     * Uploads a database backup to Google Drive off the main thread and then closes the progress
     * dialog the caller passed in; the dialog is dismissed the same way whatever Boolean
     * DadosApp.backupDbGoogleDrive returns.
     */
    class GuardaCopiaDrive extends AsyncTask<Void, Void, Boolean> {
        DriveServiceHelper mDriveServiceHelper;
        Context context;
        SweetAlertDialog sad;

        public GuardaCopiaDrive(DriveServiceHelper mDriveServiceHelper, Context context, SweetAlertDialog sad) {
            this.mDriveServiceHelper = mDriveServiceHelper;
            this.context = context;
            this.sad = sad;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return DadosApp.backupDbGoogleDrive(mDriveServiceHelper, context);
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            super.onPostExecute(sucesso);
            sad.dismissWithAnimation();
        }
    }

    /**
     * Generates a simplified SAF-T for the period de to ate into path and shows the generator's
     * message. On success it offers to email the file and advances the next scheduled export
     * period.
     */
    private class EnviaSaft extends AsyncTask<String, Void, String> {
        GeraSaft geraSaft;
        String path;
        String de;
        String ate;
        pt.bridalin.pos.CriaBD.SQLite.Class.Empresa empresa;
        ProgressDialog progressDialog;

        public EnviaSaft(GeraSaft geraSaft, String path, String de, String ate, pt.bridalin.pos.CriaBD.SQLite.Class.Empresa empresa) {
            this.geraSaft = geraSaft;
            this.path = path;
            this.de = de;
            this.ate = ate;
            this.empresa = empresa;
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown from onPreExecute so it is on screen before generation starts; only
            // onPostExecute dismisses it, and a cancelled AsyncTask calls onCancelled instead.
            progressDialog = ProgressDialog.show(Menu.this, "A carregar", "Por favor aguarde...");
        }

        @Override
        protected String doInBackground(String... strings) {
            // GeraSaft reports its outcome as a readable message string, which is both shown to
            // the user and checked for success below.
            String resultado = new GeraSaft().saftSimplificado(de, ate, empresa, Menu.this, null, path, null);
            return resultado;
        }

        @Override
        protected void onPostExecute(final String resultado) {
            super.onPostExecute(resultado);
            progressDialog.dismiss();
            new SweetAlertDialog(Menu.this).setTitleText("").setContentText(resultado)
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();

                            // The substring "SAF-T gerado com sucesso" is the only success signal,
                            // so rewording that message in GeraSaft turns off the email offer and
                            // the period scheduling.
                            if (resultado.contains("SAF-T gerado com sucesso")) {
                                new SweetAlertDialog(Menu.this).setTitleText("")
                                        .setContentText("Enviar email para a lista de emails definida?")
                                        .setConfirmText("Sim")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                // The file name is rebuilt with the same
                                                // de-saft-ate.xml pattern the automatic path uses,
                                                // so it has to match the name GeraSaft writes into
                                                // path.
                                                String nomeFicheiro = de + "-saft-" + ate + ".xml";
                                                File file = new File(path, nomeFicheiro);
                                                Uri.fromFile(file);
                                                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                emailIntent.setType("text/html");
                                                // EMAILS is a comma-separated list; trimming and
                                                // stripping newlines lets it be typed over several
                                                // lines, but spaces after commas stay inside each
                                                // address. An empty setting yields a one-element
                                                // array holding an empty string.
                                                String emails = getSharedPreferences("mysettings", MODE_PRIVATE).getString("EMAILS", "").trim().replace("\n", "");
                                                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails.split(","));
                                                // Plain newlines here because the chosen app
                                                // receives this as text, unlike the <br> breaks used
                                                // in the SMTP HTML body.
                                                emailIntent.putExtra(Intent.EXTRA_TEXT, "Ficheiro SAF-T da Empresa " + empresa.getNome() + " de " + de + " até " + ate + "\nEnvio automático de SAF-T por email" + "\n\n" + assinaturaHTML(empresa));
                                                // The authority packageName + ".provider" has to
                                                // match the FileProvider declared for the app, or
                                                // getUriForFile throws IllegalArgumentException; the
                                                // content URI lets the chosen mail app read a file
                                                // it cannot reach by path.
                                                emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Menu.this, getApplicationContext().getPackageName() + ".provider", file));
                                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SAF-T da Empresa " + empresa.getNome());
                                                // The chooser's result comes back through
                                                // onActivityResult with request code 323.
                                                startActivityForResult(Intent.createChooser(emailIntent, "Enviar SAF-T"), 323);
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
                                // Runs right after the question dialog is shown, not inside its
                                // listener, so PROXIMO_SAFT advances whether or not the user
                                // chooses to email. Calendar.MONTH is zero-based, so adding 2
                                // gives next month as 1 to 13. In March MONTH is 2, which gives 4,
                                // padded to "04". In December it is 11, which gives 13 and rolls
                                // over to "01" of the following year.
                                int mesSeguinte = Calendar.getInstance().get(Calendar.MONTH) + 2;
                                String mesS = String.valueOf(mesSeguinte);
                                if (mesS.length() == 1) {
                                    // An int 0 plus a String concatenates, giving the leading
                                    // zero.
                                    mesS = 0 + mesS;
                                }
                                int ano = Calendar.getInstance().get(Calendar.YEAR);

                                if (Integer.valueOf(mesS) == 13) {
                                    ano = ano + 1;
                                    mesS = "01";
                                }
                                // Joining the year and the two-digit month yields a yyyyMM integer
                                // (the year followed by 04 in the March case), so stored periods
                                // compare numerically in calendar order.
                                int proximo = Integer.valueOf(ano + mesS);

                                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putInt("PROXIMO_SAFT", proximo).apply();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Sends one HTML email with a single file attachment over authenticated SMTP; the outcome is
     * only logged, and onPostExecute does nothing with the Boolean.
     */
    private class SendEmailTaskContabilista extends AsyncTask<Void, Void, Boolean> {
        private String email;
        private String password;
        private String[] recipients;
        private String subject;
        private String mensagem;
        private String path;
        private String filename;

        public SendEmailTaskContabilista(String email, String password, String[] recipients, String subject, String mensagem, String path, String filename) {
            this.email = email;
            this.password = password;
            this.recipients = recipients;
            this.subject = subject;
            this.mensagem = mensagem;
            this.path = path;
            this.filename = filename;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                Properties props = new Properties();
                props.put("mail.smtp.auth", "true");
                props.put("mail.smtp.starttls.enable", "true");
                // Host and port come from settings and fall back to smtp.gmail.com on submission
                // port 587, where STARTTLS upgrades the plain connection before login.
                String HOST = getSharedPreferences("mysettings", MODE_PRIVATE).getString("HOST_ENVIO_SAFT", "smtp.gmail.com");
                int PORTA = getSharedPreferences("mysettings", MODE_PRIVATE).getInt("PORTA_ENVIO_SAFT", 587);

                props.put("mail.smtp.host", HOST);
                props.put("mail.smtp.port", PORTA);

                // The Authenticator gives the stored sender address and password to the session
                // whenever the server asks for login.
                Session session = Session.getInstance(props, new jakarta.mail.Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(email, password);
                    }
                });

                Message message = new MimeMessage(session);
                message.setFrom(new InternetAddress(email));
                // recipients is joined back into one comma string so InternetAddress.parse checks
                // every address in one call; a malformed entry throws AddressException, which is a
                // MessagingException, so the task returns false.
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(TextUtils.join(",", recipients)));
                message.setSubject(subject);

                MimeMessage mimeMessage = new MimeMessage(session);
                mimeMessage.setText(mensagem, "text/html");


                // path + filename is plain string concatenation, so path must end with a
                // separator, as the "/PixPOS/SAFT/" paths built by EnviaSAFTContabilista do.
                BodyPart adjunto = new MimeBodyPart();
                FileDataSource fds = new FileDataSource(path + filename);
                adjunto.setDataHandler(new DataHandler(fds));
                adjunto.setFileName(filename);

                // Body first and attachment second, since mail clients show the first part as the
                // message text.
                Multipart multipart = new MimeMultipart();
                BodyPart corpoEmail = new MimeBodyPart();
                corpoEmail.setContent(mensagem, "text/html; charset=utf-8");
                multipart.addBodyPart(corpoEmail);
                multipart.addBodyPart(adjunto);
                message.setContent(multipart);

                Transport.send(message);
                return true;
            } catch (MessagingException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }

    /**
     * Communicates every stored document type of one series to AT and saves the validation codes
     * AT returns into the matching series rows.
     */
    private class RegistaSeriesAT extends AsyncTask<Void, Void, List<XMLClasse>> {
        Context context;
        SerieDocumentos serieDocumentos;
        SweetAlertDialog sw;

        public RegistaSeriesAT(Context context, SerieDocumentos serieDocumentos) {
            this.context = context;
            this.serieDocumentos = serieDocumentos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<XMLClasse> doInBackground(Void... voids) {
            List<XMLClasse> respostas = new ArrayList<>();

            try {
                List<Series> lista = new ArrayList<>();
                // All rows sharing the series number are loaded, one per document type, and each
                // becomes one registration request.
                Cursor cursorSeries = new SeriesTabela(myApplication.getDb()).getSerie(serieDocumentos.getSerie());
                if (cursorSeries.getCount() > 0) {
                    while (cursorSeries.moveToNext()) {
                        Series series = new Series(cursorSeries.getString(cursorSeries.getColumnIndexOrThrow("doc")),
                                cursorSeries.getInt(cursorSeries.getColumnIndexOrThrow("serie")),
                                cursorSeries.getInt(cursorSeries.getColumnIndexOrThrow("numero")),
                                cursorSeries.getString(cursorSeries.getColumnIndexOrThrow("validacao")),
                                cursorSeries.getInt(cursorSeries.getColumnIndexOrThrow("_id")), false);
                        lista.add(series);
                    }
                }

                if (lista.size() > 0) {
                    for (Series s : lista) {
                        // The stored document type is mapped to its SAF-T code and from that to
                        // the class PedidoSeries expects. The request also carries today's date in
                        // the SQLite date format and the row's number.
                        RegistaSerie serie = new RegistaSerie(String.valueOf(serieDocumentos.getSerie()), "F", DadosApp.retornaClasseDocPedidoSeries(DadosApp.retornaTipoDocSaft(s.getDoc())),
                                DadosApp.retornaTipoDocSaft(s.getDoc()), s.getNumero(), DadosApp.FORMATO_DATA_SQLITE.format(new Date()), "2758", "PI");
                        // One SOAP call per row, made in sequence; an exception on any row leaves
                        // the loop, and the catch returns null, so earlier responses are
                        // discarded.
                        XMLClasse xmlClasse = new PedidoSeries().registaDoc(context, DadosApp.getEmpresa(myApplication.getDb()), serie);
                        respostas.add(xmlClasse);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // null and an empty list (the series has no rows) lead to the same error dialog in
                // onPostExecute.
                return null;
            }

            return respostas;
        }

        @Override
        protected void onPostExecute(List<XMLClasse> xmlClasses) {
            super.onPostExecute(xmlClasses);
            String TITULO_SUCESSO = "Sucesso";
            String TITULO_ERRO = "Erro";
            String MENSAGEM_SUCESSO = "Serie comunicada com sucesso";
            String MENSAGEM_ERRO = "Ocorreu um erro ao guardar a serie comunicada";

            if (xmlClasses == null || xmlClasses.size() == 0) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Ocorreu um erro ao registar a serie.")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            } else {

                // Rows are reloaded rather than reused from doInBackground, then matched to the
                // responses by SAF-T document type.
                List<Series> lista = new ArrayList<>();
                Cursor cursorSeries = new SeriesTabela(myApplication.getDb()).getSerie(serieDocumentos.getSerie());
                if (cursorSeries.getCount() > 0) {
                    while (cursorSeries.moveToNext()) {
                        Series series = new Series(cursorSeries.getString(cursorSeries.getColumnIndexOrThrow("doc")),
                                cursorSeries.getInt(cursorSeries.getColumnIndexOrThrow("serie")),
                                cursorSeries.getInt(cursorSeries.getColumnIndexOrThrow("numero")),
                                cursorSeries.getString(cursorSeries.getColumnIndexOrThrow("validacao")),
                                cursorSeries.getInt(cursorSeries.getColumnIndexOrThrow("_id")), false);
                        lista.add(series);
                    }
                }

                // Stays true unless an update fails. Responses with no validation code are skipped
                // without counting as failures, so the success dialog appears even when some type
                // got no code back.
                boolean tudoOK = true;
                for (Series serie : lista) {
                    for (XMLClasse xmlClasse : xmlClasses) {
                        if (xmlClasse.getCod_validacao() != null && !xmlClasse.getCod_validacao().isEmpty()) {
                            if (xmlClasse.getTipo_doc().equals(DadosApp.retornaTipoDocSaft(serie.getDoc()))) {
                                serie.setCod_validacao(xmlClasse.getCod_validacao());
                                // Each matching row is written back keyed by doc and serie, and a
                                // false from updateSerie marks the whole operation as failed.
                                if (!new SeriesTabela(myApplication.getDb()).updateSerie(serie, serie.getDoc(), serie.getSerie())) {
                                    tudoOK = false;
                                }
                            }
                        }
                    }
                }

                new SweetAlertDialog(context, tudoOK ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(tudoOK ? TITULO_SUCESSO : TITULO_ERRO)
                        .setContentText(tudoOK ? MENSAGEM_SUCESSO : MENSAGEM_ERRO)
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Waits until the network is available, then generates last month's SAF-T and emails it to the
     * configured recipients over SMTP without user interaction.
     */
    private class EnviaSAFTContabilista extends AsyncTask<Void, Void, Boolean> {
        Context context;

        boolean isConnected;

        public EnviaSAFTContabilista(Context context) {
            this.context = context;
            this.isConnected = false;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Polls connectivity. While offline it posts verificaSaft to the UI when PERGUNTA_SAFT
            // is set (default true), then sleeps before checking again.
            while (!isConnected) {
                if (isNetworkAvailable()) {
                    isConnected = true;
                    return true;
                } else {
                    if (getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_SAFT", true)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // verificaSaft works with the UI, so it is posted with
                                // runOnUiThread from this background thread.
                                verificaSaft();
                            }
                        });
                    }

                    try {
                        // MINUTOS_SAFT is passed straight to Thread.sleep, so its value is taken
                        // as milliseconds; the default 1800000 ms is 30 minutes. An interrupt is
                        // only logged, and the loop checks again.
                        Thread.sleep(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getLong("MINUTOS_SAFT", 1800000)); // Espera (por omissão meia hora) para tentar novamente
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean connectionSucessful) {
            super.onPostExecute(connectionSucessful);

            // This runs on the UI thread, so the SAF-T is generated synchronously here and only
            // the email is sent in the background.
            if (connectionSucessful == true) {

                String path;
                // From Android 11 (API 30) the app-specific Documents folder is used, which needs
                // no storage permission; older versions write under the shared external storage
                // root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    path = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/PixPOS/SAFT/";
                else
                    path = Environment.getExternalStorageDirectory() + "/PixPOS/SAFT/";

                // The zero-based MONTH equals the previous month's 1-based number. In May MONTH is
                // 4, so April ("04") is exported. January gives 0, which becomes December of the
                // previous year.
                int ano = Calendar.getInstance().get(Calendar.YEAR);
                int mes = Calendar.getInstance().get(Calendar.MONTH);
                if (mes == 0) {
                    ano = ano - 1;
                    mes = 12;
                }
                String mesS = mes + "";
                if (mesS.length() == 1) {
                    mesS = 0 + mesS;
                }

                // de is the first day and ate the last day that DadosApp.retornaDiaFinalMes
                // reports for mes and ano, so the export covers the whole previous month.
                String de = ano + "-" + mesS + "-01";
                String ate = ano + "-" + mesS + "-" + DadosApp.retornaDiaFinalMes(mes, ano);

                String resultado = new GeraSaft().saftSimplificado(de, ate, DadosApp.getEmpresa(myApplication), Menu.this, null, path, null);
                if (resultado.contains("SAF-T gerado com sucesso")) {
                    String nomeFicheiro = de + "-saft-" + ate + ".xml";
                    // Sender, password and recipients are read from settings at this moment, and
                    // the file name is rebuilt from de and ate with the pattern EnviaSaft uses.
                    // The body uses <br> because it is sent as text/html.
                    new SendEmailTaskContabilista(getSharedPreferences("mysettings", MODE_PRIVATE).getString("EMAIL_ENVIO_SAFT", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getString("PASSWORD_ENVIO_SAFT", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getString("EMAILS", "").trim().replace("\n", "").split(","), "SAF-T da Empresa " + DadosApp.getEmpresa(myApplication).getNome(), "Ficheiro SAF-T da Empresa " + DadosApp.getEmpresa(myApplication).getNome() + " de " + de + " até " + ate + "<br>Envio automático de SAF-T por email" + "<br><br>" + assinaturaHTML(DadosApp.getEmpresa(myApplication)) + "<br><br>", path, nomeFicheiro).execute();
                }

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não conectado")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }
    }

}
