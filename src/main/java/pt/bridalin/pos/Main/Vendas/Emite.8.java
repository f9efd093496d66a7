/*
 * Recomputes the sale total for the current account from its stored lines, and reads or opens
 * cash-register records. atualizaTotal takes the client from codCliente and then follows one of
 * several paths: a receipt or reversal, a client subject to IRS withholding, or an ordinary
 * client. For each line it picks a price, adjusts it for VAT exemption and the line discount, and
 * rounds it to two decimals before summing. It then stores the sum in total, applies the global
 * percentage from txtDesc1, and writes txtTotal and txtPagou. verificaCaixa and abreCaixa both
 * work on the table named "fecho" plus the register code.
 */
package pt.bridalin.pos.Main.Vendas;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import org.apache.commons.lang3.StringUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.Utilitarios.DateDialog;

 /**
  * Activity that holds the sale-closing fields; atualizaTotal reads codCliente, recibo, estorna
  * and the three views, so they must be set before it runs.
  */
 public class Emite extends AppCompatActivity implements DateDialog.SelectData {
        /**
         * Key passed to ClientesTabela.getCliente; when no client matches it, atualizaTotal takes
         * the simplest path at the end.
         */
        int codCliente;
        /**
         * Set by atualizaTotal to the sum of rounded line values before the global discount and
         * withholding, so it can differ from the figure shown in txtTotal.
         */
        double total;
        EditText txtDesc1;
        EditText txtPagou;
        TextView txtTotal;
        MyApplication myApplication;
        /**
         * When either this or estorna is true, atualizaTotal skips the per-line recalculation and
         * shows getTotal() directly.
         */
        private boolean recibo;
        private boolean estorna;

        /**
         * Every path ends by writing txtTotal and setting txtPagou, either to "0.00€" for FAC
         * documents or to the total in plain dot-decimal form; only the client paths loop over the
         * account lines.
         */
        private void atualizaTotal() {
            // The formatter forces '.' as the decimal separator so its output can go straight into
            // Double.valueOf whatever the device locale; for example 12.345 becomes "12.35".
            DecimalFormat df = new DecimalFormat("0.00");
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(decimalFormatSymbols);
            ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
            Clientes cliente = clientesTabela.getCliente(codCliente);
            // A null client sends control to the final else, which shows getTotal() without
            // touching any line.
            if (cliente != null) {
                if (recibo || estorna) {
                    // The discount text has "%" and spaces stripped and is then parsed, so "10 %"
                    // gives 10; text that is not a number makes Double.valueOf throw
                    // NumberFormatException.
                    double desconto_global = Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", ""));
                    desconto_global = desconto_global /100;
                    txtTotal.setText("Total: " + DadosApp.formatoTotal.format(getTotal()));
                    // Invoices of type FAC start with nothing paid; every other document type
                    // pre-fills the paid field with the full total.
                    if (myApplication.getTipoDoc().equals("FAC")) {
                        txtPagou.setText("0.00€");
                    } else {
                        String prod_pagou = DadosApp.formatoTotal.format(getTotal());
                        // These three replacements turn a grouped, comma-decimal string such as
                        // "1.234,50" into "1234.50" and drop any whitespace.
                        prod_pagou = prod_pagou.replace(".", "");
                        prod_pagou = prod_pagou.replace(",",".");
                        prod_pagou = prod_pagou.replaceAll("\\s","");
                        txtPagou.setText(prod_pagou);
                    }
                } else {
                    // Clients whose getIrs() is 1 have withholding taken off their total.
                    if (cliente.getIrs() == 1) {
                        double subtotal = 0;
                        double total_retencao = 0;
                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                        // Reads the stored lines of the current account at the current location;
                        // the cursor is closed after the loop.
                        Cursor c = proFaturarTabela.getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                        Cursor c_dados_empresa;
                        // When the account has no lines, nothing in this block runs, so txtTotal,
                        // txtPagou and total keep their previous values.
                        if (c.getCount() > 0) {
                            while (c.moveToNext()) {
                                ProdutosTabela produtos = new ProdutosTabela(myApplication.getDb());
                                double preco = 0;
                                double total_linha = 0;
                                double defRet = 0;
                                // Each line is matched to its product by cod_produto; a line with
                                // no product row adds nothing on this path.
                                Cursor c_produtos = produtos.getProdCod(c.getString(c.getColumnIndexOrThrow("cod_produto")));
                                if (c_produtos.getCount() > 0) {
                                    c_produtos.moveToNext();
                                    FamiliasTabela familiasTabela = new FamiliasTabela(myApplication.getDb());
                                    // The product's Familia column selects the family row, and
                                    // that row's IRS column gives the withholding percentage.
                                    Cursor c_familia = familiasTabela.getFamilia(c_produtos.getString(c_produtos.getColumnIndexOrThrow("Familia")));
                                    if (c_familia.getCount() > 0) {
                                        c_familia.moveToNext();
                                        // Only lines whose family has an IRS rate above zero reach
                                        // the price and total code, so only they add to subtotal
                                        // and total_retencao.
                                        if (c_familia.getDouble(c_familia.getColumnIndexOrThrow("IRS")) > 0) {
                                            // Lines where the price is asked at sale time, or that
                                            // belong to a menu, keep the price stored on the line;
                                            // otherwise the client's tier 0 to 3 selects pvp1 to
                                            // pvp4, and any other tier leaves preco at 0.
                                            if (c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pedepreco")) == 1 ||
                                                    c.getInt(c.getColumnIndexOrThrow("menu")) > 0 || c.getInt(c.getColumnIndexOrThrow("ref_menu")) > 0) {
                                                preco = c.getDouble(c.getColumnIndexOrThrow("preco"));
                                            } else if (cliente.getPvp() == 0) {
                                                preco = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp1"));
                                            } else if (cliente.getPvp() == 1) {
                                                preco = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp2"));
                                            } else if (cliente.getPvp() == 2) {
                                                preco = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp3"));
                                            } else if (cliente.getPvp() == 3) {
                                                preco = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp4"));
                                            }
                                            // Withholding base: the gross value divided by one
                                            // plus the figure retornaIVA gives for the line's VAT
                                            // code; for example qt 2, preco 12.30 and a figure of
                                            // 0.23 give 24.60 / 1.23 = 20.00.
                                            defRet = (c.getDouble(c.getColumnIndexOrThrow("qt")) * preco) / (DadosApp.retornaIVA(c.getInt(c.getColumnIndexOrThrow("iva_codigo")),myApplication) + 1);
                                            // Company data is queried again for every line and
                                            // closed at the end of the same block.
                                            c_dados_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                            if (c_dados_empresa.getCount() > 0) {
                                                c_dados_empresa.moveToNext();
                                            }
                                            // A non-empty company exemption code or a positive
                                            // client exemption removes VAT through
                                            // retornaValorSemIva, but only for VAT codes above 1;
                                            // other lines fall back to the plain discounted value.
                                            if ((getEmpresa(c_dados_empresa) != null && !getEmpresa(c_dados_empresa).getCodmotivo().equals(""))
                                                    || cliente.getIsencao() > 0) {
                                                if (c.getInt(c.getColumnIndexOrThrow("iva_codigo")) > 1) {
                                                    total_linha = DadosApp.retornaValorSemIva(preco, c_produtos.getInt(c_produtos.getColumnIndexOrThrow("Iva")),
                                                            c.getDouble(c.getColumnIndexOrThrow("qt")), c.getDouble(c.getColumnIndexOrThrow("desc")), 0, myApplication);
                                                } else {
                                                    // Gross value less the line discount percentage; for
                                                    // example qt 3, preco 10 and desc 10 give 30 - 3 =
                                                    // 27.
                                                    total_linha = c.getDouble(c.getColumnIndexOrThrow("qt")) * preco -
                                                            ((preco * c.getDouble(c.getColumnIndexOrThrow("qt"))) * (c.getDouble(c.getColumnIndexOrThrow("desc")) / 100));
                                                }
                                            } else {
                                                total_linha = c.getDouble(c.getColumnIndexOrThrow("qt")) * preco -
                                                        ((preco * c.getDouble(c.getColumnIndexOrThrow("qt"))) * (c.getDouble(c.getColumnIndexOrThrow("desc")) / 100));
                                            }
                                            // Each line is rounded to two decimals before it is
                                            // summed, so the subtotal matches the sum of the
                                            // printed lines.
                                            String valor_total_linha = df.format(total_linha);
                                            valor_total_linha = valor_total_linha.replace("€", "");
                                            subtotal += Double.valueOf(valor_total_linha);
                                            // Withholding is the family rate applied to the base;
                                            // for example IRS 25 on a base of 20.00 gives 5.00,
                                            // also rounded per line.
                                            String valor_retencao = df.format(((c_familia.getDouble(c_familia.getColumnIndexOrThrow("IRS"))) / 100) * defRet);
                                            valor_retencao = valor_retencao.replace("€", "");
                                            total_retencao += Double.valueOf(valor_retencao);
                                            if (c_dados_empresa != null && !c_dados_empresa.isClosed()) {
                                                c_dados_empresa.close();
                                            }
                                        }
                                    }
                                    if (c_familia != null) {
                                        c_familia.close();
                                    }
                                }
                                if (c_produtos != null) {
                                    c_produtos.close();
                                }
                            }

                            double desconto_global = Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", ""));
                            desconto_global = desconto_global /100;
                            total = subtotal;
                            // The display takes off withholding and the global discount of the
                            // subtotal; for example subtotal 100, withholding 25 and a 10%
                            // discount show 100 - 25 - 10 = 65.
                            txtTotal.setText("Total: " + DadosApp.formatoTotal.format(total - total_retencao - (subtotal * desconto_global)));
                            if (myApplication.getTipoDoc().equals("FAC")) {
                                txtPagou.setText("0.00€");
                            } else {
                                String prod_pagou = DadosApp.formatoTotal.format(getTotal());
                                prod_pagou = prod_pagou.replace(".", "");
                                prod_pagou = prod_pagou.replace(",",".");
                                prod_pagou = prod_pagou.replaceAll("\\s","");
                                txtPagou.setText(prod_pagou);
                            }
                            // Both messages are shown only when the account had lines to
                            // recalculate.
                            Toast.makeText(this, "Cliente Sujeito a Retenção na Fonte", Toast.LENGTH_LONG).show();
                            Toast.makeText(this, "Total atualizado", Toast.LENGTH_LONG).show();
                        }
                        if (c != null) {
                            c.close();
                        }
                    } else {

                        // Declared outside the loop, so each branch below must assign it for every
                        // line, or a previous line's price would carry over.
                        double prod_preco_unitario = 0;
                        final ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                        final Cursor c = proFaturarTabela.getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                        double subtotal = 0;
                        Cursor c_dados_empresa;
                        if (c.getCount() > 0) {
                            while (c.moveToNext()) {
                                final ProdutosTabela produtos = new ProdutosTabela(myApplication.getDb());
                                final Cursor c_produtos = produtos.getProdCod(c.getString(c.getColumnIndexOrThrow("cod_produto")));
                                double prod_preco_linha = 0;
                                double prod_total_linha = 0;
                                if (c_produtos.getCount() > 0) {
                                    c_produtos.moveToNext();
                                    // The same price-selection rule as the withholding path,
                                    // except that an unknown tier sets the price to 0 explicitly.
                                    if (c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pedepreco")) == 1 ||
                                            c.getInt(c.getColumnIndexOrThrow("menu")) > 0 || c.getInt(c.getColumnIndexOrThrow("ref_menu")) > 0) {
                                        prod_preco_unitario = c.getDouble(c.getColumnIndexOrThrow("preco"));
                                    } else if (cliente.getPvp() == 0) {
                                        prod_preco_unitario = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp1"));
                                    } else if (cliente.getPvp() == 1) {
                                        prod_preco_unitario = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp2"));
                                    } else if (cliente.getPvp() == 2) {
                                        prod_preco_unitario = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp3"));
                                    } else if (cliente.getPvp() == 3) {
                                        prod_preco_unitario = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp4"));
                                    } else {
                                        // Explicit reset, because this variable lives across loop
                                        // iterations.
                                        prod_preco_unitario = 0;
                                    }
                                    c_dados_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                    if (c_dados_empresa.getCount() > 0) {
                                        c_dados_empresa.moveToNext();
                                    }
                                    // A company exemption code strips VAT from any product whose
                                    // price is not asked at sale time, whatever its VAT code;
                                    // products with a variable price go to the client-exemption
                                    // checks instead.
                                    if (getEmpresa(c_dados_empresa) != null && !getEmpresa(c_dados_empresa).getCodmotivo().equals("")
                                            && c_produtos.getInt(c_produtos.getColumnIndexOrThrow("pedepreco")) == 0) {
                                        prod_total_linha = DadosApp.retornaValorSemIva(prod_preco_unitario, c_produtos.getInt(c_produtos.getColumnIndexOrThrow("Iva")),
                                                c.getDouble(c.getColumnIndexOrThrow("qt")), c.getDouble(c.getColumnIndexOrThrow("desc")), 0, myApplication);
                                    } else {
                                        // A client exemption strips VAT only from lines whose VAT
                                        // code is above 1.
                                        if (cliente.getIsencao() > 0) {
                                            if (c.getInt(c.getColumnIndexOrThrow("iva_codigo")) > 1) {
                                                prod_total_linha = DadosApp.retornaValorSemIva(prod_preco_unitario, c_produtos.getInt(c_produtos.getColumnIndexOrThrow("Iva")),
                                                        c.getDouble(c.getColumnIndexOrThrow("qt")), c.getDouble(c.getColumnIndexOrThrow("desc")), 0, myApplication);
                                            } else {
                                                prod_total_linha = c.getDouble(c.getColumnIndexOrThrow("qt")) * prod_preco_unitario -
                                                        ((prod_preco_unitario * c.getDouble(c.getColumnIndexOrThrow("qt"))) * (c.getDouble(c.getColumnIndexOrThrow("desc")) / 100));
                                            }
                                        } else {
                                            prod_total_linha = c.getDouble(c.getColumnIndexOrThrow("qt")) * prod_preco_unitario -
                                                    ((prod_preco_unitario * c.getDouble(c.getColumnIndexOrThrow("qt"))) * (c.getDouble(c.getColumnIndexOrThrow("desc")) / 100));
                                        }
                                    }
                                    if (c_dados_empresa != null && !c_dados_empresa.isClosed()) {
                                        c_dados_empresa.close();
                                    }
                                    // The rounded string is parsed back so the subtotal adds only
                                    // two-decimal values; for example 26.999 becomes 27.00.
                                    prod_preco_linha = Double.valueOf(df.format(prod_total_linha)
                                            .replace("€", "").replaceAll("\\s", "")
                                            .replace(" ", ""));
                                } else {
                                    // Without a product row, the price and VAT code stored on the
                                    // line itself are used.
                                    prod_preco_unitario = c.getDouble(c.getColumnIndexOrThrow("preco"));
                                    c_dados_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                    if (c_dados_empresa.getCount() > 0) {
                                        c_dados_empresa.moveToNext();
                                    }
                                    // The line's own VAT code is passed here, where the product
                                    // path passes the product's Iva column.
                                    if (getEmpresa(c_dados_empresa) != null && !getEmpresa(c_dados_empresa).getCodmotivo().equals("")) {
                                        prod_total_linha = DadosApp.retornaValorSemIva(prod_preco_unitario, c.getInt(c.getColumnIndexOrThrow("iva_codigo")),
                                                c.getDouble(c.getColumnIndexOrThrow("qt")), c.getDouble(c.getColumnIndexOrThrow("desc")), 0, myApplication);
                                    } else if (cliente.getIsencao() > 0 && c.getInt(c.getColumnIndexOrThrow("iva_codigo")) > 1) {
                                        prod_total_linha = DadosApp.retornaValorSemIva(prod_preco_unitario, c.getInt(c.getColumnIndexOrThrow("iva_codigo")),
                                                c.getDouble(c.getColumnIndexOrThrow("qt")), c.getDouble(c.getColumnIndexOrThrow("desc")), 0, myApplication);
                                    } else if (!DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                                        prod_total_linha = (prod_preco_unitario * (c.getDouble(c.getColumnIndexOrThrow("iva_codigo")) + 1)) * c.getDouble(c.getColumnIndexOrThrow("qt"));
                                        double prod_desconto = (c.getDouble(c.getColumnIndexOrThrow("desc")) / 100) * prod_total_linha;
                                        prod_total_linha = prod_desconto;
                                    } else {
                                        prod_total_linha = c.getDouble(c.getColumnIndexOrThrow("qt")) * prod_preco_unitario -
                                                ((prod_preco_unitario * c.getDouble(c.getColumnIndexOrThrow("qt"))) * (c.getDouble(c.getColumnIndexOrThrow("desc")) / 100));
                                    }
                                    if (c_dados_empresa != null && !c_dados_empresa.isClosed()) {
                                        c_dados_empresa.close();
                                    }
                                    prod_preco_linha = Double.valueOf(df.format(prod_total_linha)
                                            .replace("€", "").replaceAll("\\s", "")
                                            .replace(" ", ""));
                                }
                                // Runs once per line, including lines with no product row.
                                subtotal += prod_preco_linha;
                                if (c_produtos != null) {
                                    c_produtos.close();
                                }
                            }

                            // Tier numbers start at 0, so a client with tier 2 is reported as
                            // PVP3.
                            Toast.makeText(this, "Preços de Venda Carregados: PVP" + (cliente.getPvp() + 1), Toast.LENGTH_LONG).show();
                            if (cliente.getIsencao() > 0) {
                                Toast.makeText(this, "Cliente com isenção de IVA", Toast.LENGTH_LONG).show();
                            }
                        }
                        if (c != null) {
                            c.close();
                        }
                        // Unlike the withholding path, this runs even when the account has no
                        // lines, which sets total to 0 and shows a zero total.
                        double desconto_global = Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", ""));
                        desconto_global = desconto_global / 100;
                        total = subtotal;
                        // For example subtotal 80 and a discount of "5%" show 80 - 4 = 76.
                        txtTotal.setText("Total: " + DadosApp.formatoTotal.format(total - (subtotal * desconto_global)));
                        if (myApplication.getTipoDoc().equals("FAC")) {
                            txtPagou.setText("0.00€");
                        } else {
                            String prod_pagou = DadosApp.formatoTotal.format(getTotal());
                            prod_pagou = prod_pagou.replace(".", "");
                            prod_pagou = prod_pagou.replace(",",".");
                            prod_pagou = prod_pagou.replaceAll("\\s","");
                            txtPagou.setText(prod_pagou);
                        }
                    }

                }
            } else {
                // Path for a missing client: only getTotal() is shown.
                double desconto_global = Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", ""));
                txtTotal.setText("Total: " + DadosApp.formatoTotal.format(getTotal()));
                if (myApplication.getTipoDoc().equals("FAC")) {
                    txtPagou.setText("0.00€");
                } else {
                    String prod_pagou = DadosApp.formatoTotal.format(getTotal());
                    prod_pagou = prod_pagou.replace(".", "");
                    prod_pagou = prod_pagou.replace(",",".");
                    prod_pagou = prod_pagou.replaceAll("\\s","");
                    txtPagou.setText(prod_pagou);
                }
            }
        }

        /**
         * Returns true only when a register is set and the last row of fecho plus codcaixa has a
         * blank "fecho" column; an empty table or no register gives false.
         */
        private boolean verificaCaixa(String codcaixa) {
            //ultimo fecho
            if (myApplication.getCaixa() != null) {
                // The register code is appended to the table name, so each register has its own
                // closing table.
                String query = "select * from fecho" + codcaixa;
                Cursor c = myApplication.getDb().rawQuery(query, null);
                if (c.getCount() > 0) {
                    // Only the most recent row, the last one returned by the query, decides the
                    // result.
                    c.moveToLast();
                    // StringUtils.isNotBlank treats null, empty and whitespace-only values alike,
                    // so any of these counts as blank.
                    if (StringUtils.isNotBlank(c.getString(c.getColumnIndexOrThrow("fecho")))) {
                        c.close();
                        return false;
                    } else {
                        // Logs the code and the first column of the last row before returning
                        // true.
                        Log.v("VERIFICA", "CodCAIXA--> " + codcaixa + "  " + c.getString(0));
                        c.close();
                        return true;
                    }
                } else {
                    if (c != null) {
                        c.close();
                    }
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Inserts a new row with the current date, time and operator username into the register's
         * fecho table, and reports whether the insert succeeded.
         */
        private boolean abreCaixa(String codcaixa) {
            //abre caixa
            if (myApplication.getCaixa() != null) {
                ContentValues valores_fecho = new ContentValues();
                // The date uses DadosApp.FORMATO_DATA_SQLITE and the time uses formatoHora, each
                // in its own column.
                valores_fecho.put("dataa", DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
                valores_fecho.put("horaa", DadosApp.formatoHora.format(new Date()));
                valores_fecho.put("opera", myApplication.getUtilizador().getUsername());
                // The row is given no value for "fecho", the column that verificaCaixa tests.
                long idFCAB = myApplication.getDb().insert("fecho" + codcaixa, null, valores_fecho);
                // SQLiteDatabase.insert returns -1 on failure, so any other row id means success.
                return idFCAB != -1;
            } else {
                // With no register set, nothing is written and the method still reports true.
                return true;
            }

        }

    }
