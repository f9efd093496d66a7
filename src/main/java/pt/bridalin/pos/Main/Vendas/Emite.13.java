/*
 * Issues a sale document from the pending lines of the current account. getTotal rebuilds the
 * document total from those lines, applying the client's price tier, line and global discounts,
 * VAT, withholding and any exemption, and writes the results into the total, net and paid fields.
 * Once a document exists, abre_gera_pdf renders it with CriaPDF, and ImprimeFaturaEthernet sends
 * its printed text to a network printer on a background thread. GeraEnvelope builds a SOAP
 * envelope for the document, shows the text LeitorMensagem.leMensagem returns and, when the user
 * confirms, fills txt_at and calls emiteFatura. The fields codCliente, recibo, total and the text
 * inputs are state that getTotal reads and updates.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import org.apache.commons.io.IOUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fornecedor;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.ImpressaoUtils;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.DateDialog;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;
import pt.bridalin.pos.Utilitarios.SOAP.AT.LeitorMensagem;

public class Emite extends AppCompatActivity  implements DateDialog.SelectData {
    MyApplication myApplication;
    String userid;
    /**
     * total holds the last rounded total with VAT, which getTotal returns unchanged in receipt
     * mode. totaliva is the VAT part: that total minus the net total, rounded the same way.
     */
    double total, pagou, totaliva;
    Fornecedor fornecedor;
    TextView txtTotal, txtTotal_s_iva;
    /**
     * Client code that getTotal looks up. When no client matches, no price tier, withholding or
     * client exemption is applied and the row prices are used as stored.
     */
    int codCliente;
    /**
     * txtDesc1 holds a global discount percentage such as "5 %" or "5". getTotal strips percent
     * signs and spaces before parsing, so what remains must be numeric or Double.valueOf throws
     * NumberFormatException.
     */
    EditText txtDesc1, txt_at, txtPagou;
    private CheckBox cb_valoriza;
    /**
     * When true, getTotal skips all recomputation and returns the stored total.
     */
    private boolean recibo;

    /**
     * Required by DateDialog.SelectData; choosing a date has no effect on this screen.
     */
    @Override
    public void onSelectData() {
    }

    /**
     * Callback type that hands back a single result string.
     */
    public interface retornaResultadoCaixeiros {
        void onRetornaResultadoCaixeiros(String resultado);
    }

    /**
     * Holds a product code, the propri value and a quantity. All three are set once in the
     * constructor and are only read through the getters.
     */
    private class ProdutosGuia {
        String codigo_produto, propri;
        double qt;

        public ProdutosGuia(String codigo_produto, String propri, double qt) {
            this.codigo_produto = codigo_produto;
            this.propri = propri;
            this.qt = qt;
        }

        public String getCodigo_produto() {
            return codigo_produto;
        }

        public String getPropri() {
            return propri;
        }

        public double getQt() {
            return qt;
        }
    }

    /**
     * Recomputes the total with VAT from the pending rows, updates the total, the net total and,
     * for most document types, the paid field, and returns the rounded value. The steps below
     * apply tier price, line discount, global discount and withholding in that order.
     */
    private double getTotal() {
        if (!recibo) {
            DecimalFormat df = new DecimalFormat("0.00");
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            dfs.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(dfs);
            double pre, tot_s_iva = 0, tot_c_iva = 0;
            int codpedepreco = 0;
            // When the client is not found, these stay false, 0 and false, so the loop leaves
            // prices as stored and adds no withholding.
            boolean irs = false, isencao = false;
            Clientes clis = (new ClientesTabela(myApplication.getDb())).getCliente(codCliente);
            if (clis != null) {
                irs = clis.getIrs() == 1;
                codpedepreco = clis.getPvp();
                isencao = clis.getIsencao() > 0;
            }
            Empresa empresa = DadosApp.getEmpresa(myApplication.getDb());
            // A client without its own exemption is still exempt when the company has a non-empty
            // exemption motive code.
            if (!isencao) {
                //fica isento
                isencao = !empresa.getCodmotivo().isEmpty();
            }
            double irs_valor = 0;
            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
            // Rows are selected by the current account number and place code. An empty cursor
            // leaves both totals at zero, so the returned total is 0.
            Cursor tableProFaturar = proFaturarTabela.getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
            if (tableProFaturar.getCount() > 0) {
                while (tableProFaturar.moveToNext()) {
                    // Rows whose price or quantity is zero or negative are skipped entirely. They
                    // add nothing to the totals and get no withholding stored.
                    if (tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("preco")) > 0 && tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("qt")) > 0) {
                        int codigo = tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("codigo"));
                        String codProduto = tableProFaturar.getString(tableProFaturar.getColumnIndexOrThrow("cod_produto"));
                        double qt = tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("qt"));
                        double desconto = tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("desc"));
                        pre = tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("preco"));

                        if (clis != null) {
                            ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                            Cursor table = produtosTabela.getProdCod(codProduto);
                            if (table.getCount() > 0) {
                                table.moveToNext();
                                // The tier price replaces the row price only when all of these
                                // hold: the client is known, the product is found by its code with
                                // pedepreco 0, the row is neither a menu nor part of one, there is
                                // no exemption, and the row price includes VAT.
                                if (table.getInt(table.getColumnIndexOrThrow("pedepreco")) == 0) {
                                    if (tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("menu")) < 1 && tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("ref_menu")) < 1) {
                                        if (!isencao) {
                                            if (tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("comiva")) == 1) {
                                                // codpedepreco 0 to 3 picks pvp1 to pvp4. Any other
                                                // value keeps the row price.
                                                switch (codpedepreco) {
                                                    case 0:
                                                        pre = table.getDouble(table.getColumnIndexOrThrow("pvp1"));
                                                        break;
                                                    case 1:
                                                        pre = table.getDouble(table.getColumnIndexOrThrow("pvp2"));
                                                        break;
                                                    case 2:
                                                        pre = table.getDouble(table.getColumnIndexOrThrow("pvp3"));
                                                        break;
                                                    case 3:
                                                        pre = table.getDouble(table.getColumnIndexOrThrow("pvp4"));
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } else {
                                                pre = tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("preco"));
                                            }
                                        }
                                    }
                                }
                            }

                        }

                        // Withholding is computed from the discounted unit price and saved with
                        // updateIRS, so later calls reuse the stored value instead of recomputing
                        // it. For example, price 10 with desc 20 passes 8 as the unit value.
                        if (irs) {
                            if (tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("irs")) <= 0) {

                                irs_valor = DadosApp.retornaValorIRS(tableProFaturar.getString(tableProFaturar.getColumnIndexOrThrow("cod_produto")), pre - pre * (tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("desc")) / 100), tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("iva_codigo")), tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("qt")), myApplication);
                                ProFaturarTabela proFaturarTabela1 = new ProFaturarTabela(myApplication.getDb());
                                proFaturarTabela1.updateIRS(codigo, irs_valor);

                            } else {
                                irs_valor = tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("irs"));
                            }
                        }

                        double valor_c_iva, valor_s_iva;
                        if (tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("comiva")) == 1) {
                            valor_c_iva = pre * qt;
                            // For rows whose price includes VAT, the gross is price times quantity
                            // and the net is derived by retornaValorSemIva.
                            valor_s_iva = DadosApp.retornaValorSemIva(pre, tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("iva_codigo")), qt, 0, 0, myApplication);
                        } else {
                            // For net-priced rows the gross is built from the rate. If retornaIVA
                            // gives 0.23, price 10 and qt 2 produce gross 24.6 and net 20.
                            valor_c_iva = (1 + DadosApp.retornaIVA(tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("iva_codigo")), myApplication)) * pre * qt;
                            valor_s_iva = pre * qt;
                        }
                        double perc = desconto / 100;
                        double desconto1 = 0;
                        // The line discount percentage applies to both net and gross. With desc
                        // 10, net 20 becomes 18 and gross 24.6 becomes 22.14.
                        double total_linha = valor_s_iva - valor_s_iva * perc;
                        double total2 = valor_c_iva - perc * valor_c_iva;

                        // The global discount compounds with the line discount rather than adding
                        // to it. Taking 10% and then 5% off net 20 gives 17.1, not 17.
                        if (!txtDesc1.getText().toString().isEmpty())
                            desconto1 = Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", "")) / 100;
                        // The same withholding amount is subtracted from both sums, so it does not
                        // change the VAT difference computed after the loop.
                        tot_s_iva += total_linha - total_linha * desconto1 - irs_valor;
                        tot_c_iva += total2 - desconto1 * total2 - irs_valor;
                    }
                }
            }

            // Under exemption the gross is forced to equal the net, which makes totaliva zero.
            if (isencao) {
                tot_c_iva = tot_s_iva;
            }
            txtTotal_s_iva.setText(DadosApp.formatoTotal.format(DadosApp.round(tot_s_iva, DadosApp.NR_CASAS_DECIMAIS)));
            totaliva = DadosApp.round(tot_c_iva - tot_s_iva, DadosApp.NR_CASAS_DECIMAIS);
            txtTotal.setText("Total: " + DadosApp.formatoTotal.format(DadosApp.round(tot_c_iva, DadosApp.NR_CASAS_DECIMAIS)));
            // When the document type spinner is at position 1, the paid field keeps whatever the
            // user typed. Every other type prefills it with the total.
            if (Vendas.sp_tipoDoc.getSelectedItemPosition() != 1) {
                txtPagou.setText("" + DadosApp.round(tot_c_iva, DadosApp.NR_CASAS_DECIMAIS));
            }
            // Stores the rounded total so that receipt mode can later return it without reading
            // the rows.
            total = DadosApp.round(tot_c_iva, DadosApp.NR_CASAS_DECIMAIS);
            return DadosApp.round(tot_c_iva, DadosApp.NR_CASAS_DECIMAIS);
        }else{
            // Receipt mode only logs the paid text and the pagou field, then returns total as last
            // stored.
            System.out.println("texto PAGO="+txtPagou.getText().toString());
            System.out.println("PAGO="+pagou);
            return total;
        }
    }

    /**
     * Renders the document dvenda.getId() through CriaPDF. It uses the A4 layout when
     * DadosApp.REPORT_A4 is set and the other layout otherwise, and shows prices according to the
     * valoriza checkbox.
     */
    private void abre_gera_pdf(Dvenda dvenda, String dir) {
        SharedPreferences mySPrefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        boolean pdfProtected = mySPrefs.getBoolean("PROTEGER_PDF", false);
        File outputFile = new File(dir);
        CriaPDF pdf = new CriaPDF(this, DadosApp.getEmpresa(myApplication));
        if (DadosApp.REPORT_A4) {
            pdf.criaPDFFaturaA4(dvenda.getId(), userid, cb_valoriza.isChecked(), myApplication.getDb(), false);
        } else {
            pdf.criaPDFFatura(dvenda.getId(), userid, cb_valoriza.isChecked(), myApplication.getDb(), false);
        }
    }

    /**
     * Builds a plain-text email signature. The company activity, name, phone, fax, email and web
     * page plus a confidentiality header go through Html.fromHtml together. Each later notice line
     * is converted on its own and joined with newlines.
     */
    private String assinaturaHTML(Empresa empresa) {
         //FORMATO HTML
        String str1= "<P align=left><FONT size=2 face=Arial><SPAN style=\"FONT-WEIGHT: normal\">Com os melhores Cumprimentos,<BR></SPAN></FONT><FONT face=Arial><FONT size=2><B>";
        String str2 = "<PRE style=\"TEXT-ALIGN: left\"><FONT face=\"Arial, sans-serif\"><FONT style=\"FONT-SIZE: 9pt\" size=2><B>AVISO " +
                "DE CONFIDENCIALIDADE</B></FONT></FONT>";
        // A null activity becomes empty text, while the other company fields are inserted as they
        // are. Joining the Spanned results with strings keeps only their text, so the fonts and
        // colours in the markup do not reach the returned string.
        return Html.fromHtml(str1 + (empresa.getAtividade() != null ? empresa.getAtividade() : "")
                + "<BR></B></FONT></FONT>"
                + "<FONT face=Arial><FONT size=2><SPAN style=\"FONT-WEIGHT: normal\"><BR></SPAN></FONT></FONT>"
                + "<FONT face=Arial><FONT size=3><I><B>" + empresa.getNome() + "</B></I></FONT></FONT>"
                + "<FONT face=Arial><FONT size=2><B><BR></B></FONT></FONT>"
                + "<FONT face=Arial><FONT style=\"FONT-SIZE: 8pt\" size=1><SPAN style=\"FONT-WEIGHT: normal\">Telefone : "
                + empresa.getTelefone() + " <BR>Fax : " + empresa.getFax() + "<BR>Email : " + empresa.getEmail() + "<BR></SPAN></FONT></FONT>"
                + "<FONT face=\"Arial, sans-serif\"><FONT style=\"FONT-SIZE: 8pt\" size=1>"
                + empresa.getPweb() + "<BR><BR></FONT></FONT>"
                + "<STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><SPAN style=\"FONT-STYLE: normal\"><SPAN style=\"FONT-WEIGHT: normal\">Este e-mail é gerado automaticamente pelo Software </SPAN></SPAN></FONT></FONT></STRONG>"
                + "<STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><SPAN style=\"FONT-STYLE: normal\"><FONT color=#004080>ExemploPOS</FONT>.</SPAN></FONT></FONT></STRONG>"
                + "<STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><BR><A href=\"http://www.vendor.example\">"
                + "<FONT color=#000000>www.vendor.example</FONT></A></FONT></FONT></STRONG></P>" + str2)
                + "\n"
                + Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>Se recebeu este e-mail por engano, agradecemos a sua devolução e aviso ao remetente e a sua eliminação sem reprodução.</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>A mensagem e eventuais anexos são susceptíveis de conter informação confidencial ou sujeita a sigilo profissional,</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>ao regime legal de protecção de dados pessoais, de direitos de autor ou outro, pelo que a sua divulgação depende</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>de autorização do remetente. A mensagem foi filtrada por um detector de vírus, pelo que o remetente não se responsabiliza</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>por danos provocados por terceiros no sistema de informação do destinatário.</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>If you have received this e-mail transmission by mistake, please return it to sender and delete it, do not use, disclose or keep</B></FONT></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>its contents. The message or attachments, if any, may be confidential or subject to professional confidentiality, personal data</B></FONT></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>protection, copyright or other legal disclosure restrictions, and, therefore, access by anyone else is subject to the sender's</B></FONT></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>authorization. A virus checker sweeps outgoing e-mail. Therefore the sender does not accept any responsibility or liability</B></FONT></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>whatsoever for any adverse effects on your systems or data arising from intercepted, corrupted or virus-infected e-mail.</B></FONT></FONT></FONT></PRE>");
    }


    /**
     * Sends the printed form of a document to the register's printer over a raw TCP socket,
     * showing a progress dialog while the background work runs.
     */
    private class ImprimeFaturaEthernet extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog progressDialog;

        private final boolean valorizada;
        private Dvenda dvenda;
        private Empresa empresa;

        private ImprimeFaturaEthernet(Empresa empresa, Dvenda dvenda, boolean valorizada) {
            this.empresa = empresa;
            this.dvenda = dvenda;
            this.valorizada = valorizada;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Emite.this, Emite.this.getString(R.string.mensagem_aguardar), Emite.this.getString(R.string.mensagem_imprimir));
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean valor = false;
            OutputStream outputStream = null;
            Socket socket = null;
            try {
                // The host comes from the current caixa's printer setting and the port is fixed at
                // 9100. A connect or write failure is caught and leaves the result false.
                socket = new Socket(myApplication.getCaixa().getImpressora(), 9100);
                ImpressaoUtils impressaoUtils = new ImpressaoUtils(this.empresa, myApplication.getUtilizador(), Emite.this);
                outputStream = socket.getOutputStream();
                // The text is encoded with the platform default charset and written in a single
                // call. "Original" is passed along with the document, and prices are included when
                // valorizada is true.
                outputStream.write(impressaoUtils.getFatura("Original", this.dvenda, this.valorizada).getBytes());
                valor = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both are closed in finally whether or not the write succeeded. closeQuietly
                // accepts null, which covers the case where the socket never opened.
                IOUtils.closeQuietly(outputStream);
                IOUtils.closeQuietly(socket);
            }
            return valor;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // Only a failure is reported to the user; on success the dialog simply closes.
            if (!aBoolean) {
                Toast.makeText(Emite.this, R.string.erro_imprimir_documento, Toast.LENGTH_SHORT).show();
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Builds a SOAP envelope for the document and its lines on a background thread. It then shows
     * the resulting message and, on OK, records the returned code and issues the document.
     */
    class GeraEnvelope extends AsyncTask<String, String, String> {
        AlertDialog.Builder builder;
        Empresa finalEmpresa;
        Dvenda finalDvenda;
        ArrayList<Ddvenda> ddvendas;
        boolean flag;
        Fornecedor fornecedor;
        SweetAlertDialog sweetAlertDialog;
        String atcud;


        public GeraEnvelope(
                AlertDialog.Builder builder, Empresa finalEmpresa, Dvenda finalDvenda, ArrayList<Ddvenda> ddvendas, boolean flag, Fornecedor fornecedor,
                SweetAlertDialog sweetAlertDialog) {
            this.builder = builder;
            this.finalEmpresa = finalEmpresa;
            this.finalDvenda = finalDvenda;
            this.ddvendas = ddvendas;
            this.flag = flag;
            this.fornecedor = fornecedor;
            this.sweetAlertDialog = sweetAlertDialog;
            this.atcud = atcud;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
            // Reads the validacao value for the document's type and series into atcud. If no
            // series row exists, atcud is passed on unchanged.
            Cursor table = seriesTabela.getNrDoc(finalDvenda.getTipo(), finalDvenda.getSerie());
            if (table.getCount() > 0) {
                table.moveToNext();
                atcud = table.getString(table.getColumnIndexOrThrow("validacao"));
            }
            pt.bridalin.pos.Utilitarios.SOAP.AT.GeraEnvelope geraEnvelope = new pt.bridalin.pos.Utilitarios.SOAP.AT.GeraEnvelope();
            SharedPreferences prefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            // The TESTE_AT preference, false by default, selects the test envelope instead of the
            // normal one. Both receive the same arguments.
            boolean testAT = prefs.getBoolean("TESTE_AT", false);
            if (!testAT) {
                return LeitorMensagem.leMensagem(geraEnvelope.setSoapMsg(Emite.this, finalEmpresa, finalDvenda, ddvendas, flag, fornecedor, atcud));
            } else {
                return LeitorMensagem.leMensagem(geraEnvelope.setSoapMsgTeste(Emite.this, finalEmpresa, finalDvenda, ddvendas, flag, fornecedor, atcud));
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            sweetAlertDialog.dismissWithAnimation();
            // Shows the text returned by leMensagem. The OK handler runs on the UI thread only
            // after the background work has finished.
            builder.setMessage(s);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Copies LeitorMensagem.atCod into txt_at before calling emiteFatura(false,
                    // false). Any exception is only printed, and the dialog still closes.
                    txt_at.setText(LeitorMensagem.atCod);
                    try {
                        emiteFatura(false, false);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
}
