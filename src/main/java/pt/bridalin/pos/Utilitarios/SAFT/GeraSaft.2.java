package pt.bridalin.pos.Utilitarios.SAFT;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MotivosIsencaoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;

/*
 * SAF-T generator. saftSimplificado builds the SAF-T XML document for a date range:
 * the header, the customers, the tax table, and the invoices with their lines and
 * totals, then writes the file to storage.
 */
public class GeraSaft {
    private static String pathName;
    Context mContext;
    DvendaTabela dvendaTabela;
    ClientesTabela clientesTabela;
    DdvendaTabela ddvendaTabela;
    ProdutosTabela produtosTabela;
    IvaTabela ivaTabela;
    FamiliasTabela familiasTabela;
    MyApplication myApplication;

    /**
     * Builds the SAF-T file for the documents dated from data1 to data2 whose types match
     * tiposdoco, writes it to storage and returns a message for the user. data1 must have at least
     * four characters, because its first four become FiscalYear. Both dates are written into the
     * header and the file name as given. Every outcome is reported through the returned string:
     * success with the totals, a missing company NIF, a directory that could not be created, or
     * the parser or transformer error message.
     */
    public String saftSimplificado(String data1, String data2, Empresa empresa, Context contexto, Uri uri, String caminho, String tiposdoco) {
        mContext = contexto;
        myApplication = (MyApplication) contexto.getApplicationContext();
        // This must run before any table field is used. It opens a new connection, stores it in
        // the application, and rebuilds every table helper on that connection.
        getConnection();
        DecimalFormat df = new DecimalFormat("#0.0000");
        DecimalFormat df2 = new DecimalFormat("#0.00");
        Calendar cal = Calendar.getInstance();
        int ano = cal.get(Calendar.YEAR);
        int mes = cal.get(Calendar.MONTH) + 1;
        int dia = cal.get(Calendar.DAY_OF_MONTH);
        // Month and day are zero-padded so DateCreated is always YYYY-MM-DD; for example, March 5
        // becomes "03" and "05".
        String m = "" + mes, d = ("" + dia);
        if (m.length() == 1) {
            m = "0" + m;
        }
        if (d.length() == 1) {
            d = "0" + d;
        }

        try {
            // cria um DocumentBuilder
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();

            Element AuditFile = doc.createElement("AuditFile");

            Attr RepositoryIDatt = doc.createAttribute("xmlns");
            RepositoryIDatt.setValue("urn:OECD:StandardAuditFile-Tax:PT_1.04_01");
            Attr transactionIDatt = doc.createAttribute("xmlns:xsi");
            transactionIDatt.setValue("http://www.w3.org/2001/XMLSchema-instance");

            AuditFile.setAttributeNode(RepositoryIDatt);
            AuditFile.setAttributeNode(transactionIDatt);
            doc.appendChild(AuditFile);

            Element Header = doc.createElement("Header");
            AuditFile.appendChild(Header);

            Element AuditFileVersion = doc.createElement("AuditFileVersion");
            AuditFileVersion.appendChild(doc.createTextNode("1.04_01"));
            Header.appendChild(AuditFileVersion);

            Element CompanyID = doc.createElement("CompanyID");
            // A NIF of 0 stops generation before anything is written, and the partly built
            // document is discarded.
            if (String.valueOf(empresa.getContribuinte()).equals("0")) {
                return "Insira o NIF da Empresa!";
            } else {
                CompanyID.appendChild(doc.createTextNode(String.valueOf(empresa.getContribuinte())));
            }
            Header.appendChild(CompanyID);

            Element TaxRegistrationNumber = doc.createElement("TaxRegistrationNumber");
            if (String.valueOf(empresa.getContribuinte()).equals("0")) {
                return "Insira o NIF da Empresa!";
            } else {
                TaxRegistrationNumber.appendChild(doc.createTextNode(String.valueOf(empresa.getContribuinte())));
            }
            Header.appendChild(TaxRegistrationNumber);

            Element TaxAccountingBasis = doc.createElement("TaxAccountingBasis");
            TaxAccountingBasis.appendChild(doc.createTextNode("F"));
            Header.appendChild(TaxAccountingBasis);

            Element CompanyName = doc.createElement("CompanyName");
            CompanyName.appendChild(doc.createTextNode(empresa.getNome()));
            Header.appendChild(CompanyName);

            Element BusinessName = doc.createElement("BusinessName");
            BusinessName.appendChild(doc.createTextNode(empresa.getNome()));
            Header.appendChild(BusinessName);

            Element CompanyAddress = doc.createElement("CompanyAddress");

            Element AddressDetail = doc.createElement("AddressDetail");
            if (empresa.getMorada() == null) {
                AddressDetail.appendChild(doc.createTextNode("Desconhecido"));
            } else if (empresa.getMorada().equals("")) {
                AddressDetail.appendChild(doc.createTextNode("Desconhecido"));
            } else {
                AddressDetail.appendChild(doc.createTextNode(empresa.getMorada()));
            }
            CompanyAddress.appendChild(AddressDetail);

            Element City = doc.createElement("City");
            if (empresa.getLocalizacao() == null) {
                City.appendChild(doc.createTextNode("Desconhecido"));
            } else if (empresa.getLocalizacao().equals("")) {
                City.appendChild(doc.createTextNode("Desconhecido"));
            } else {
                City.appendChild(doc.createTextNode("" + empresa.getLocalizacao()));
            }
            CompanyAddress.appendChild(City);

            Element PostalCode = doc.createElement("PostalCode");
            if (empresa.getCp() == null) {
                PostalCode.appendChild(doc.createTextNode("Desconhecido"));
            } else if (empresa.getCp().equals("")) {
                PostalCode.appendChild(doc.createTextNode("Desconhecido"));
            } else {
                PostalCode.appendChild(doc.createTextNode("" + empresa.getCp()));
            }
            CompanyAddress.appendChild(PostalCode);

            Element Country = doc.createElement("Country");
            Country.appendChild(doc.createTextNode("PT"));
            CompanyAddress.appendChild(Country);

            Header.appendChild(CompanyAddress);

            Element FiscalYear = doc.createElement("FiscalYear");
            FiscalYear.appendChild(doc.createTextNode(data1.substring(0, 4)));
            Header.appendChild(FiscalYear);

            Element StartDate = doc.createElement("StartDate");
            StartDate.appendChild(doc.createTextNode(data1));
            Header.appendChild(StartDate);

            Element EndDate = doc.createElement("EndDate");
            EndDate.appendChild(doc.createTextNode(data2));
            Header.appendChild(EndDate);

            Element CurrencyCode = doc.createElement("CurrencyCode");
            CurrencyCode.appendChild(doc.createTextNode("EUR"));
            Header.appendChild(CurrencyCode);

            Element DateCreated = doc.createElement("DateCreated");
            DateCreated.appendChild(doc.createTextNode(ano + "-" + m + "-" + d));
            Header.appendChild(DateCreated);

            Element TaxEntity = doc.createElement("TaxEntity");
            TaxEntity.appendChild(doc.createTextNode("Global"));
            Header.appendChild(TaxEntity);

            Element ProductCompanyTaxID = doc.createElement("ProductCompanyTaxID");
            ProductCompanyTaxID.appendChild(doc.createTextNode("510886191"));
            Header.appendChild(ProductCompanyTaxID);

            Element SoftwareCertificateNumber = doc.createElement("SoftwareCertificateNumber");
            SoftwareCertificateNumber.appendChild(doc.createTextNode("2758"));
            Header.appendChild(SoftwareCertificateNumber);

            Element ProductID = doc.createElement("ProductID");
            ProductID.appendChild(doc.createTextNode("DemoVenda / Exemplo Software"));
            Header.appendChild(ProductID);

            Element ProductVersion = doc.createElement("ProductVersion");
            ProductVersion.appendChild(doc.createTextNode("V21"));
            Header.appendChild(ProductVersion);

            Element MasterFiles = doc.createElement("MasterFiles");
            AuditFile.appendChild(MasterFiles);

            // The customer list has one entry per contributor number found in the period. Empty
            // numbers and the final-consumer number are skipped here, because those invoices all
            // point to the single FINAL customer added below.
            Cursor cursor = dvendaTabela.getFaturasDistClienteDatas(data1, data2, tiposdoco);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.contrib)) != null) {
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.contrib)).equals("")) {
                            if (!cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.contrib)).equals("999999990")) {  // Se ele nao for consumidor final
                                // The customer's details come from the client table when a client
                                // with this NIF exists. Otherwise they come from the
                                // current-account data of the sales documents.
                                Cursor c = clientesTabela.getDadosClienteNIF(cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.contrib)));
                                if (c.getCount() > 0) {
                                    c.moveToNext();

                                    Element Customer = doc.createElement("Customer");
                                    MasterFiles.appendChild(Customer);

                                    Element CustomerID = doc.createElement("CustomerID");
                                    // CustomerID here must match the CustomerID that invoices
                                    // later write for the same NIF (the client ID), or the invoice
                                    // would not resolve to this customer.
                                    CustomerID.appendChild(doc.createTextNode(c.getString(c.getColumnIndexOrThrow(ClientesTabela.ID))));
                                    Customer.appendChild(CustomerID);

                                    Element AccountID = doc.createElement("AccountID");
                                    AccountID.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(ClientesTabela.ID))));
                                    Customer.appendChild(AccountID);

                                    Element CustomerTaxID = doc.createElement("CustomerTaxID");
                                    CustomerTaxID.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(ClientesTabela.CONTRIB))));
                                    Customer.appendChild(CustomerTaxID);

                                    Element CompanyName1 = doc.createElement("CompanyName");
                                    if (c.getString(c.getColumnIndexOrThrow(ClientesTabela.NOME)) == null || c.getString(c.getColumnIndexOrThrow(ClientesTabela.NOME)).trim().isEmpty()) {
                                        CompanyName1.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        CompanyName1.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(ClientesTabela.NOME))));
                                    }
                                    Customer.appendChild(CompanyName1);

                                    Element BillingAddress = doc.createElement("BillingAddress");
                                    Customer.appendChild(BillingAddress);

                                    Element BillingAddressDetail = doc.createElement("AddressDetail");
                                    if (c.getString(c.getColumnIndexOrThrow(ClientesTabela.MORADA)) == null || c.getString(c.getColumnIndexOrThrow(ClientesTabela.MORADA)).isEmpty()) {
                                        BillingAddressDetail.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        BillingAddressDetail.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(ClientesTabela.MORADA))));
                                    }
                                    BillingAddress.appendChild(BillingAddressDetail);

                                    Element City1 = doc.createElement("City");
                                    if (c.getString(c.getColumnIndexOrThrow(ClientesTabela.LOCALI)) == null || c.getString(c.getColumnIndexOrThrow(ClientesTabela.LOCALI)).equals("")) {
                                        City1.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        City1.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(ClientesTabela.LOCALI))));
                                    }
                                    BillingAddress.appendChild(City1);

                                    Element PostalCode1 = doc.createElement("PostalCode");
                                    if (c.getString(c.getColumnIndexOrThrow(ClientesTabela.CP)) == null || c.getString(c.getColumnIndexOrThrow(ClientesTabela.CP)).isEmpty()) {
                                        PostalCode1.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        PostalCode1.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(ClientesTabela.CP))));
                                    }
                                    BillingAddress.appendChild(PostalCode1);

                                    Element Country1 = doc.createElement("Country");
                                    if (c.getString(c.getColumnIndexOrThrow(ClientesTabela.PAIS)) == null || c.getString(c.getColumnIndexOrThrow(ClientesTabela.PAIS)).isEmpty()) {
                                        Country1.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        Country1.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(ClientesTabela.PAIS))));
                                    }
                                    BillingAddress.appendChild(Country1);

                                    Element ShipToAddress = doc.createElement("ShipToAddress");
                                    Customer.appendChild(ShipToAddress);

                                    Element AddressDetail1 = doc.createElement("AddressDetail");
                                    if (c.getString(c.getColumnIndexOrThrow(ClientesTabela.MORADA)) == null || c.getString(c.getColumnIndexOrThrow(ClientesTabela.MORADA)).isEmpty()) {
                                        AddressDetail1.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        AddressDetail1.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(ClientesTabela.MORADA))));
                                    }
                                    ShipToAddress.appendChild(AddressDetail1);

                                    Element City2 = doc.createElement("City");
                                    if (c.getString(c.getColumnIndexOrThrow(ClientesTabela.LOCALI)) == null || c.getString(c.getColumnIndexOrThrow(ClientesTabela.LOCALI)).isEmpty()) {
                                        City2.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        City2.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(ClientesTabela.LOCALI))));
                                    }
                                    ShipToAddress.appendChild(City2);

                                    Element PostalCode2 = doc.createElement("PostalCode");
                                    if (c.getString(c.getColumnIndexOrThrow(ClientesTabela.CP)) == null || c.getString(c.getColumnIndexOrThrow(ClientesTabela.CP)).isEmpty()) {
                                        PostalCode2.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        PostalCode2.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(ClientesTabela.CP))));
                                    }
                                    ShipToAddress.appendChild(PostalCode2);

                                    Element Country2 = doc.createElement("Country");
                                    if (c.getString(c.getColumnIndexOrThrow(ClientesTabela.PAIS)) == null || c.getString(c.getColumnIndexOrThrow(ClientesTabela.PAIS)).isEmpty()) {
                                        Country2.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        Country2.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(ClientesTabela.PAIS))));
                                    }
                                    ShipToAddress.appendChild(Country2);

                                    Element SelfBillingIndicator = doc.createElement("SelfBillingIndicator");
                                    SelfBillingIndicator.appendChild(doc.createTextNode("0"));
                                    Customer.appendChild(SelfBillingIndicator);

                                } else {
                                    // Caso nao consiga pelo Cliente vai ver a morada e outros dados pela conta corrente
                                    SQLiteDatabase db;
                                    db = myApplication.getDb();
                                    // This local helper shadows the field on purpose. It uses the
                                    // same application database.
                                    DvendaTabela dvendaTabela = new DvendaTabela(db);
                                    // This branch expects at least one current-account row for the
                                    // NIF. CustomerID becomes the NIF itself, which matches what
                                    // invoices write when no client row is found.
                                    c = dvendaTabela.getContaCorrente(cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.contrib)));
                                    c.moveToNext();

                                    Element Customer = doc.createElement("Customer");
                                    MasterFiles.appendChild(Customer);

                                    Element CustomerID = doc.createElement("CustomerID");
                                    CustomerID.appendChild(doc.createTextNode(c.getString(c.getColumnIndexOrThrow(DvendaTabela.contrib))));
                                    Customer.appendChild(CustomerID);

                                    Element AccountID = doc.createElement("AccountID");
                                    AccountID.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(DvendaTabela.contrib))));
                                    Customer.appendChild(AccountID);

                                    Element CustomerTaxID = doc.createElement("CustomerTaxID");
                                    CustomerTaxID.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(DvendaTabela.contrib))));
                                    Customer.appendChild(CustomerTaxID);

                                    Element CompanyName1 = doc.createElement("CompanyName");
                                    if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.nome)) == null || c.getString(c.getColumnIndexOrThrow(DvendaTabela.nome)).trim().isEmpty()) {
                                        CompanyName1.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        CompanyName1.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(DvendaTabela.nome))));
                                    }
                                    Customer.appendChild(CompanyName1);

                                    Element BillingAddress = doc.createElement("BillingAddress");
                                    Customer.appendChild(BillingAddress);

                                    Element BillingAddressDetail = doc.createElement("AddressDetail");
                                    if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.morada)) == null || c.getString(c.getColumnIndexOrThrow(DvendaTabela.morada)).isEmpty()) {
                                        BillingAddressDetail.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        BillingAddressDetail.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(DvendaTabela.morada))));
                                    }
                                    BillingAddress.appendChild(BillingAddressDetail);

                                    Element City1 = doc.createElement("City");
                                    if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.locali)) == null || c.getString(c.getColumnIndexOrThrow(DvendaTabela.locali)).equals("")) {
                                        City1.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        City1.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(DvendaTabela.locali))));
                                    }
                                    BillingAddress.appendChild(City1);

                                    Element PostalCode1 = doc.createElement("PostalCode");
                                    if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.cp)) == null || c.getString(c.getColumnIndexOrThrow(DvendaTabela.cp)).isEmpty()) {
                                        PostalCode1.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        PostalCode1.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(DvendaTabela.cp))));
                                    }
                                    BillingAddress.appendChild(PostalCode1);

                                    Element Country1 = doc.createElement("Country");
                                    if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.pais)) == null || c.getString(c.getColumnIndexOrThrow(DvendaTabela.pais)).isEmpty()) {
                                        Country1.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        Country1.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(DvendaTabela.pais))));
                                    }
                                    BillingAddress.appendChild(Country1);

                                    Element ShipToAddress = doc.createElement("ShipToAddress");
                                    Customer.appendChild(ShipToAddress);

                                    Element AddressDetail1 = doc.createElement("AddressDetail");
                                    if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.morada)) == null || c.getString(c.getColumnIndexOrThrow(DvendaTabela.morada)).isEmpty()) {
                                        AddressDetail1.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        AddressDetail1.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(DvendaTabela.morada))));
                                    }
                                    ShipToAddress.appendChild(AddressDetail1);

                                    Element City2 = doc.createElement("City");
                                    if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.locali)) == null || c.getString(c.getColumnIndexOrThrow(DvendaTabela.locali)).isEmpty()) {
                                        City2.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        City2.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(DvendaTabela.locali))));
                                    }
                                    ShipToAddress.appendChild(City2);

                                    Element PostalCode2 = doc.createElement("PostalCode");
                                    if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.cp)) == null || c.getString(c.getColumnIndexOrThrow(DvendaTabela.cp)).isEmpty()) {
                                        PostalCode2.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        PostalCode2.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(DvendaTabela.cp))));
                                    }
                                    ShipToAddress.appendChild(PostalCode2);

                                    Element Country2 = doc.createElement("Country");
                                    if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.pais)) == null || c.getString(c.getColumnIndexOrThrow(DvendaTabela.pais)).isEmpty()) {
                                        Country2.appendChild(doc.createTextNode("Desconhecido"));
                                    } else {
                                        Country2.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(DvendaTabela.pais))));
                                    }
                                    ShipToAddress.appendChild(Country2);

                                    Element SelfBillingIndicator = doc.createElement("SelfBillingIndicator");
                                    SelfBillingIndicator.appendChild(doc.createTextNode("0"));
                                    Customer.appendChild(SelfBillingIndicator);
                                }
                                // Both branches reuse c, so this single close covers either
                                // cursor.
                                c.close();
                            }
                        }
                    }
                }
            }

            {
                Element Customer = doc.createElement("Customer");
                MasterFiles.appendChild(Customer);

                Element CustomerID = doc.createElement("CustomerID");
                CustomerID.appendChild(doc.createTextNode("FINAL"));
                Customer.appendChild(CustomerID);

                Element AccountID = doc.createElement("AccountID");
                AccountID.appendChild(doc.createTextNode("Desconhecido"));
                Customer.appendChild(AccountID);

                Element CustomerTaxID = doc.createElement("CustomerTaxID");
                CustomerTaxID.appendChild(doc.createTextNode("999999990"));
                Customer.appendChild(CustomerTaxID);

                Element CompanyName1 = doc.createElement("CompanyName");
                CompanyName1.appendChild(doc.createTextNode("Consumidor final"));
                Customer.appendChild(CompanyName1);

                Element BillingAddress = doc.createElement("BillingAddress");
                Customer.appendChild(BillingAddress);

                Element BillingAddressDetail = doc.createElement("AddressDetail");
                BillingAddressDetail.appendChild(doc.createTextNode("Desconhecido"));
                BillingAddress.appendChild(BillingAddressDetail);

                Element City1 = doc.createElement("City");
                City1.appendChild(doc.createTextNode("Desconhecido"));
                BillingAddress.appendChild(City1);

                Element PostalCode1 = doc.createElement("PostalCode");
                PostalCode1.appendChild(doc.createTextNode("Desconhecido"));
                BillingAddress.appendChild(PostalCode1);

                Element Country1 = doc.createElement("Country");
                Country1.appendChild(doc.createTextNode("Desconhecido"));
                BillingAddress.appendChild(Country1);

                Element ShipToAddress = doc.createElement("ShipToAddress");
                Customer.appendChild(ShipToAddress);

                Element AddressDetail1 = doc.createElement("AddressDetail");
                AddressDetail1.appendChild(doc.createTextNode("Desconhecido"));
                ShipToAddress.appendChild(AddressDetail1);

                Element City2 = doc.createElement("City");
                City2.appendChild(doc.createTextNode("Desconhecido"));
                ShipToAddress.appendChild(City2);

                Element PostalCode2 = doc.createElement("PostalCode");
                PostalCode2.appendChild(doc.createTextNode("Desconhecido"));
                ShipToAddress.appendChild(PostalCode2);

                Element Country2 = doc.createElement("Country");
                Country2.appendChild(doc.createTextNode("Desconhecido"));
                ShipToAddress.appendChild(Country2);

                Element SelfBillingIndicator = doc.createElement("SelfBillingIndicator");
                SelfBillingIndicator.appendChild(doc.createTextNode("0"));
                Customer.appendChild(SelfBillingIndicator);
            }
            cursor.close();

            Element TaxTable = doc.createElement("TaxTable");
            MasterFiles.appendChild(TaxTable);

            // One TaxTableEntry is written per row of the tax table. Column 1 holds the rate,
            // column 2 the region and column 3 the code.
            Cursor cIva = new IvaTabela(myApplication.getDb()).getDados();
            while (cIva.moveToNext()) {

                Element TaxTableEntry = doc.createElement("TaxTableEntry");
                TaxTable.appendChild(TaxTableEntry);

                Element TaxType = doc.createElement("TaxType");
                TaxType.appendChild(doc.createTextNode("IVA"));
                TaxTableEntry.appendChild(TaxType);

                Element TaxCountryRegion = doc.createElement("TaxCountryRegion");
                TaxCountryRegion.appendChild(doc.createTextNode("" + cIva.getString(2)));
                TaxTableEntry.appendChild(TaxCountryRegion);

                Element TaxCode = doc.createElement("TaxCode");
                TaxCode.appendChild(doc.createTextNode("" + cIva.getString(3)));
                TaxTableEntry.appendChild(TaxCode);

                Element Description = doc.createElement("Description");
                Description.appendChild(doc.createTextNode("IVA " + cIva.getString(2) + " " + cIva.getString(3)));
                TaxTableEntry.appendChild(Description);

                Element TaxPercentage = doc.createElement("TaxPercentage");
                // The stored rate loses its last character. A value of n characters gives its
                // first n-1, so an empty value would throw.
                TaxPercentage.appendChild(doc.createTextNode("" + cIva.getString(1).substring(0, cIva.getString(1).length() - 1)));
                TaxTableEntry.appendChild(TaxPercentage);
            }
            cIva.close();

            Element SourceDocuments = doc.createElement("SourceDocuments");
            AuditFile.appendChild(SourceDocuments);

            Element SalesInvoices = doc.createElement("SalesInvoices");
            SourceDocuments.appendChild(SalesInvoices);

            // The first pass over the documents only accumulates totals. TotalDebit and
            // TotalCredit must come before the Invoice elements in the XML, so the documents are
            // read again later.
            Cursor cursor2 = dvendaTabela.getFaturasDatasTipos(data1, data2, tiposdoco);
            Element NumberOfEntries = doc.createElement("NumberOfEntries");
            // NumberOfEntries counts every row the query returns, including those with situacao 2
            // or -1 that the totals below leave out.
            NumberOfEntries.appendChild(doc.createTextNode("" + cursor2.getCount()));
            SalesInvoices.appendChild(NumberOfEntries);

            double totalfat = 0, totalnc = 0;


            while (cursor2.moveToNext()) {
                // Documents with situacao 2 or -1 add nothing to the totals.
                if (cursor2.getInt(cursor2.getColumnIndexOrThrow(DvendaTabela.situacao)) != 2 && cursor2.getInt(cursor2.getColumnIndexOrThrow(DvendaTabela.situacao)) != -1) {
                    Cursor cc = ddvendaTabela.getProdutosFat2(cursor2.getInt(cursor2.getColumnIndexOrThrow(DvendaTabela.ID)));
                    double valortotal = 0;
                    while (cc.moveToNext()) {
                        Log.i("Faturas", "saftCompleto: " + cc.getString(cc.getColumnIndexOrThrow("tipo")) + " / " + cc.getString(cc.getColumnIndexOrThrow("nrdoc")));
                        // Prices are stored either without tax (comiva 0) or with tax included.
                        // Either way the line discount and then the document discount (descfp) are
                        // applied to the unit price. For example, with valoru 10, desconto 10 %,
                        // descfp 5 % and qt 2, the price becomes 10 → 9 → 8.55, and the line adds
                        // 17.10.
                        if (cc.getInt(cc.getColumnIndexOrThrow("comiva")) == 0) // Nao inclui o IVA
                        {
                            double preco_dd = cc.getDouble(cc.getColumnIndexOrThrow("valoru"));
                            double qt = cc.getDouble(cc.getColumnIndexOrThrow("qt"));
                            double desc_dd = preco_dd - (cc.getDouble(cc.getColumnIndexOrThrow("desconto")) / 100 * preco_dd);
                            desc_dd = desc_dd - (cursor2.getDouble(cursor2.getColumnIndexOrThrow(DvendaTabela.descfp)) / 100 * desc_dd);
                            valortotal = valortotal + (desc_dd * qt);
                        } else // Inclui o IVA
                        {
                            double preco_dd = cc.getDouble(cc.getColumnIndexOrThrow("valoru"));
                            double qt = cc.getDouble(cc.getColumnIndexOrThrow("qt"));
                            double desc_dd = preco_dd - (cc.getDouble(cc.getColumnIndexOrThrow("desconto")) / 100 * preco_dd);
                            desc_dd = desc_dd - (cursor2.getDouble(cursor2.getColumnIndexOrThrow(DvendaTabela.descfp)) / 100 * desc_dd);
                            // For tax-inclusive prices the discounted price is divided by (rate +
                            // 1), with the rate taken as a fraction. With a rate of 0.23, 8.55
                            // becomes about 6.95 net.
                            desc_dd = desc_dd / (DadosApp.retornaIVA(cc.getInt(cc.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1.0);
                            valortotal = valortotal + (desc_dd * qt);
                        }
                    }
                    cc.close();
                    // Credit notes (NC) feed TotalDebit. Every other type feeds TotalCredit.
                    if (cursor2.getString(cursor2.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("NC")) {
                        totalnc += valortotal;
                    } else {
                        totalfat += valortotal;
                    }
                }
            }
            cursor2.close();
            // Here totalfat is the credit total and totalnc the debit total, matching the elements
            // below.
            Log.i("totais", "Credito: " + totalfat + "\nDebito" + totalnc);

            Element TotalDebit = doc.createElement("TotalDebit");
            // The SAF-T total formatter may produce a comma decimal separator and grouping spaces,
            // so commas become dots and whitespace is stripped.
            TotalDebit.appendChild(doc.createTextNode("" + DadosApp.formatoTotalSAFT.format(totalnc).replace(',', '.').replaceAll("\\s+", "")));
            SalesInvoices.appendChild(TotalDebit);

            Element TotalCredit = doc.createElement("TotalCredit");
            TotalCredit.appendChild(doc.createTextNode("" + DadosApp.formatoTotalSAFT.format(totalfat).replace(',', '.').replaceAll("\\s+", "")));
            SalesInvoices.appendChild(TotalCredit);

            // This query repeats the first pass with the same arguments so that the Invoice
            // elements follow the totals.
            Cursor cursor3 = dvendaTabela.getFaturasDatasTipos(data1, data2, tiposdoco);
            while (cursor3.moveToNext()) {
                // Only situacao -1 is left out here. Cancelled documents (2) are still listed,
                // with status "A", although they are not counted in the totals.
                if (!(cursor3.getInt(cursor3.getColumnIndexOrThrow(DvendaTabela.situacao)) == -1)) {
                    Element Invoice = doc.createElement("Invoice");
                    SalesInvoices.appendChild(Invoice);

                    Element InvoiceNo = doc.createElement("InvoiceNo");
                    InvoiceNo.appendChild(doc.createTextNode(cursor3.getString(1) + " " + cursor3.getString(2) + "/" + cursor3.getString(3)));
                    Invoice.appendChild(InvoiceNo);

                    Element ATCUD = doc.createElement("ATCUD");
                    String atcud = "0";

                    SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                    // The series value must parse as an integer, or a NumberFormatException
                    // escapes this method.
                    Cursor cSerie = seriesTabela.getSerie(Integer.parseInt(cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.serie))));
                    if (cSerie.getCount() > 0) {
                        while (cSerie.moveToNext()) {
                            // ATCUD is the validacao of a series row whose doc matches this
                            // document's type. If several rows match, the last non-empty one wins;
                            // if none does, "0" stays.
                            if (cSerie.getString(cSerie.getColumnIndexOrThrow("doc")).equals((cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.tipo))))) {
                                if (cSerie.getString(cSerie.getColumnIndexOrThrow("validacao")) != null) {
                                    if (!cSerie.getString(cSerie.getColumnIndexOrThrow("validacao")).isEmpty()) {
                                        atcud = cSerie.getString(cSerie.getColumnIndexOrThrow("validacao"));
                                    }
                                }
                            }
                        }
                    }
                    ATCUD.appendChild(doc.createTextNode(atcud));
                    Invoice.appendChild(ATCUD);

                    Element DocumentStatus = doc.createElement("DocumentStatus");
                    Invoice.appendChild(DocumentStatus);

                    Element InvoiceStatus = doc.createElement("InvoiceStatus");
                    // Mapping: situacao 1 gives N, 2 gives A, 3 gives F, and anything else falls
                    // back to N.
                    if (cursor3.getInt(cursor3.getColumnIndexOrThrow(DvendaTabela.situacao)) == 1) {
                        InvoiceStatus.appendChild(doc.createTextNode("N"));
                    } else if (cursor3.getInt(cursor3.getColumnIndexOrThrow(DvendaTabela.situacao)) == 2) {
                        InvoiceStatus.appendChild(doc.createTextNode("A")); // Anuladas
                    } else if (cursor3.getInt(cursor3.getColumnIndexOrThrow(DvendaTabela.situacao)) == 3) {
                        InvoiceStatus.appendChild(doc.createTextNode("F")); // Fatura Cliente
                    } else {
                        InvoiceStatus.appendChild(doc.createTextNode("N"));
                    }
                    DocumentStatus.appendChild(InvoiceStatus);

                    // The status date comes from nrordema, or from nrordeme when nrordema is null.
                    String nrordem = cursor3.getString((cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.nrordema)) == null) ? cursor3.getColumnIndexOrThrow(DvendaTabela.nrordeme) : cursor3.getColumnIndexOrThrow(DvendaTabela.nrordema));

                    String invoicedate = "", systemdate = "";
                    if (nrordem != null) {
                        // From getNrOrdemInfo, index 0 gives the date (slashes become dashes),
                        // index 1 the time and index 2 the SourceID.
                        invoicedate = DadosApp.getNrOrdemInfo(mContext, nrordem, 0).replace("/", "-");
                        systemdate = DadosApp.getNrOrdemInfo(mContext, nrordem, 1);
                    }

                    // nrordem is reassigned to nrordemc. From here on, InvoiceDate,
                    // SystemEntryDate and both SourceID elements use this value, not the one used
                    // for the status date.
                    nrordem = cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.nrordemc));
                    String invoicedate2 = "", systemdate2 = "";
                    if (nrordem != null) {
                        invoicedate2 = DadosApp.getNrOrdemInfo(mContext, nrordem, 0).replace("/", "-");
                        systemdate2 = DadosApp.getNrOrdemInfo(mContext, nrordem, 1);
                    }

                    Element InvoiceStatusDate = doc.createElement("InvoiceStatusDate");
                    // When the order number is null, both parts stay empty and the element holds
                    // only "T".
                    InvoiceStatusDate.appendChild(doc.createTextNode(invoicedate + "T" + systemdate));
                    DocumentStatus.appendChild(InvoiceStatusDate);

                    Element SourceID = doc.createElement("SourceID");
                    SourceID.appendChild(doc.createTextNode(DadosApp.getNrOrdemInfo(mContext, nrordem, 2)));
                    DocumentStatus.appendChild(SourceID);

                    Element SourceBilling = doc.createElement("SourceBilling");
                    SourceBilling.appendChild(doc.createTextNode("P"));
                    DocumentStatus.appendChild(SourceBilling);

                    Element Hash = doc.createElement("Hash");
                    Hash.appendChild(doc.createTextNode("" + cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.hash))));
                    Invoice.appendChild(Hash);

                    Element HashControl = doc.createElement("HashControl");
                    // HashControl is "1" only when the stored hash is non-null and non-empty.
                    // Otherwise it is "0".
                    if (cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.hash)) != null) {
                        if (!cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.hash)).isEmpty()) {
                            HashControl.appendChild(doc.createTextNode("1"));
                        } else {
                            HashControl.appendChild(doc.createTextNode("0"));
                        }
                    } else {
                        HashControl.appendChild(doc.createTextNode("0"));
                    }
                    Invoice.appendChild(HashControl);

                    Element InvoiceDate = doc.createElement("InvoiceDate");
                    InvoiceDate.appendChild(doc.createTextNode(invoicedate2));
                    Invoice.appendChild(InvoiceDate);

                    Element InvoiceType = doc.createElement("InvoiceType");
                    InvoiceType.appendChild(doc.createTextNode("" + DadosApp.retornaTipoDocSaft(cursor3.getString(1))));
                    Invoice.appendChild(InvoiceType);

                    Element SpecialRegimes = doc.createElement("SpecialRegimes");
                    Invoice.appendChild(SpecialRegimes);

                    Element SelfBillingIndicator = doc.createElement("SelfBillingIndicator");
                    SelfBillingIndicator.appendChild(doc.createTextNode("0"));
                    SpecialRegimes.appendChild(SelfBillingIndicator);

                    Element CashVATSchemeIndicator = doc.createElement("CashVATSchemeIndicator");
                    CashVATSchemeIndicator.appendChild(doc.createTextNode("0"));
                    SpecialRegimes.appendChild(CashVATSchemeIndicator);

                    Element ThirdPartiesBillingIndicator = doc.createElement("ThirdPartiesBillingIndicator");
                    ThirdPartiesBillingIndicator.appendChild(doc.createTextNode("0"));
                    SpecialRegimes.appendChild(ThirdPartiesBillingIndicator);

                    Element SourceID2 = doc.createElement("SourceID");
                    SourceID2.appendChild(doc.createTextNode(DadosApp.getNrOrdemInfo(mContext, nrordem, 2)));
                    Invoice.appendChild(SourceID2);

                    Element SystemEntryDate = doc.createElement("SystemEntryDate");
                    SystemEntryDate.appendChild(doc.createTextNode(invoicedate2 + "T" + systemdate2));
                    Invoice.appendChild(SystemEntryDate);

                    Element CustomerID1 = doc.createElement("CustomerID");
                    String cli = cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.contrib));
                    // A missing NIF or the final-consumer NIF maps to the FINAL customer.
                    // Otherwise the client ID is used when a client row exists, or the NIF itself
                    // when it doesn't. This matches the MasterFiles entries built above.
                    if (cli == null || cli.equals("") || cli.equals("999999990")) {
                        cli = "FINAL"; // Consumidor final
                        CustomerID1.appendChild(doc.createTextNode(cli));
                    } else {
                        Cursor cCliente = new ClientesTabela(myApplication.getDb()).getDadosClienteNIF(cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.contrib)));

                        if (cCliente.getCount() > 0) {
                            cCliente.moveToNext();
                            CustomerID1.appendChild(doc.createTextNode(cCliente.getString(cCliente.getColumnIndexOrThrow(ClientesTabela.ID))));
                        } else {
                            cli = cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.contrib));
                            CustomerID1.appendChild(doc.createTextNode(cli));
                        }
                    }
                    Invoice.appendChild(CustomerID1);

                    // Simplified invoices (FS) get no ShipTo or ShipFrom block.
                    if (!cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FS")) {
                        Element ShipTo = doc.createElement("ShipTo");
                        Invoice.appendChild(ShipTo);

                        Element DeliveryDate = doc.createElement("DeliveryDate");
                        // When no delivery date is stored, the invoice date is used instead.
                        if (cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.datad)) == null || cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.datad)).isEmpty()) {
                            DeliveryDate.appendChild(doc.createTextNode(invoicedate2));
                        } else {
                            DeliveryDate.appendChild(doc.createTextNode("" + cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.datad))));
                        }
                        ShipTo.appendChild(DeliveryDate);

                        Element Address = doc.createElement("Address");
                        ShipTo.appendChild(Address);

                        Element AddressDetail1 = doc.createElement("AddressDetail");
                        if (cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.localD)) == null || cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.localD)).isEmpty()) {
                            AddressDetail1.appendChild(doc.createTextNode("Desconhecido"));
                        } else {
                            AddressDetail1.appendChild(doc.createTextNode("" + cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.localD))));
                        }
                        Address.appendChild(AddressDetail1);

                        Element City1 = doc.createElement("City");
                        if (cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.localid)) == null || cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.localid)).isEmpty()) {
                            City1.appendChild(doc.createTextNode("Desconhecido"));
                        } else {
                            City1.appendChild(doc.createTextNode("" + cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.localid))));
                        }
                        Address.appendChild(City1);

                        Element PostalCode1 = doc.createElement("PostalCode");
                        if (cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.cpd)) == null || cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.cpd)).isEmpty()) {
                            PostalCode1.appendChild(doc.createTextNode("Desconhecido"));
                        } else {
                            PostalCode1.appendChild(doc.createTextNode("" + cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.cpd))));
                        }
                        Address.appendChild(PostalCode1);

                        Element Country1 = doc.createElement("Country");
                        if (cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.paisd)) == null || cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.paisd)).isEmpty()) {
                            Country1.appendChild(doc.createTextNode("Desconhecido"));
                        } else {
                            Country1.appendChild(doc.createTextNode("" + cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.paisd))));
                        }
                        Address.appendChild(Country1);

                        Element ShipFrom = doc.createElement("ShipFrom");
                        Invoice.appendChild(ShipFrom);

                        Element DeliveryDate1 = doc.createElement("DeliveryDate");
                        if (cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.datac)) == null || cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.datac)).isEmpty()) {
                            DeliveryDate1.appendChild(doc.createTextNode(invoicedate2));
                        } else {
                            DeliveryDate1.appendChild(doc.createTextNode("" + cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.datac))));
                        }
                        ShipFrom.appendChild(DeliveryDate1);

                        Element Address2 = doc.createElement("Address");
                        ShipFrom.appendChild(Address2);

                        Element AddressDetail2 = doc.createElement("AddressDetail");
                        if (cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.localc)) == null || cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.localc)).isEmpty()) {
                            AddressDetail2.appendChild(doc.createTextNode("Desconhecido"));
                        } else {
                            AddressDetail2.appendChild(doc.createTextNode("" + cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.localc))));
                        }
                        Address2.appendChild(AddressDetail2);

                        Element City2 = doc.createElement("City");
                        if (cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.localic)) == null || cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.localic)).isEmpty()) {
                            City2.appendChild(doc.createTextNode("Deconhecido"));
                        } else {
                            City2.appendChild(doc.createTextNode("" + cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.localic))));
                        }
                        Address2.appendChild(City2);

                        Element PostalCode2 = doc.createElement("PostalCode");
                        if (cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.cpc)) == null || cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.cpc)).isEmpty()) {
                            PostalCode2.appendChild(doc.createTextNode("Desconhecido"));
                        } else {
                            PostalCode2.appendChild(doc.createTextNode("" + cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.cpc))));
                        }
                        Address2.appendChild(PostalCode2);

                        Element Country2 = doc.createElement("Country");
                        if (cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.pais)) == null || cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.pais)).isEmpty()) {
                            Country2.appendChild(doc.createTextNode("Desconhecido"));
                        } else {
                            Country2.appendChild(doc.createTextNode("" + cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.pais))));
                        }
                        Address2.appendChild(Country2);
                    }

                    // Column 0 of the document row is the ID used to fetch its lines.
                    Cursor c = ddvendaTabela.getProdutosFat2(cursor3.getInt(0));

                    double impostototal = 0;

                    if (c.getCount() > 0) {
                        // ii is incremented only for lines that are written. Skipped lines leave
                        // no gap in LineNumber.
                        int ii = 1;
                        while (c.moveToNext()) {
                            if (c.getString(c.getColumnIndexOrThrow("codigo_produto")) != null) {
                                if (!c.getString(c.getColumnIndexOrThrow("codigo_produto")).equals("")) {
                                    // Lines whose description contains "Produtos relacionados com
                                    // " are not exported.
                                    if (!c.getString(c.getColumnIndexOrThrow("descri")).contains("Produtos relacionados com ")) {

                                        Element Line = doc.createElement("Line");
                                        Invoice.appendChild(Line);

                                        Element LineNumber = doc.createElement("LineNumber");
                                        LineNumber.appendChild(doc.createTextNode("" + ii++));
                                        Line.appendChild(LineNumber);

                                        // A credit note line with an origin document (tipoo) gets
                                        // an OriginatingON in the form "type series/number".
                                        if (c.getString(c.getColumnIndexOrThrow("tipoo")) != null && !c.getString(c.getColumnIndexOrThrow("tipoo")).isEmpty()) {
                                            if (c.getString(c.getColumnIndexOrThrow("tipo")).equals("NC")) {

                                                Element OrderReferences = doc.createElement("OrderReferences");
                                                Line.appendChild(OrderReferences);

                                                Element OriginatingON = doc.createElement("OriginatingON");
                                                OriginatingON.appendChild(doc.createTextNode(c.getString(c.getColumnIndexOrThrow("tipoo")) + " " + c.getInt(c.getColumnIndexOrThrow("serieo")) + "/" + c.getInt(c.getColumnIndexOrThrow("nrdoco"))));
                                                OrderReferences.appendChild(OriginatingON);
                                            }
                                        }

                                        Element ProductCode = doc.createElement("ProductCode");
                                        ProductCode.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow("codigo_produto"))));
                                        Line.appendChild(ProductCode);

                                        Element ProductDescription = doc.createElement("ProductDescription");
                                        ProductDescription.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow("descri"))));
                                        Line.appendChild(ProductDescription);

                                        Element Quantity = doc.createElement("Quantity");
                                        Quantity.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow("qt"))));
                                        Line.appendChild(Quantity);

                                        String unid = DadosApp.retornaUnidade(c.getInt(c.getColumnIndexOrThrow("unidade")));
                                        Element UnitOfMeasure = doc.createElement("UnitOfMeasure");
                                        UnitOfMeasure.appendChild(doc.createTextNode("" + unid));
                                        Line.appendChild(UnitOfMeasure);

                                        double UnitPrice = 0;
                                        double settlementAmount2 = 0, settlementAmount = 0, impostosaf = 0, totalafpre = 0;
                                        // Tax-exclusive line. UnitPrice holds the net amount of
                                        // the whole line, and tax is computed on top of it. For
                                        // example, with valoru 10, qt 2, desconto 10 %, descfv 1
                                        // and a rate of 0.23: the discount is 1 (taken once, on
                                        // the unit price), the net is 20 - 1 - 1 = 18, the gross
                                        // (totalafpre) is 9 × 1.23 × 2 = 22.14, the tax is 4.14,
                                        // and settlementAmount2 is 10 % of 22.14 = 2.214.
                                        if (c.getInt(c.getColumnIndexOrThrow("comiva")) == 0) {
                                            double qt = c.getDouble(c.getColumnIndexOrThrow("qt"));
                                            double precosf = c.getDouble(c.getColumnIndexOrThrow("valoru"));
                                            double descontosf = (c.getDouble(c.getColumnIndexOrThrow("desconto")) / 100) * precosf;
                                            double desconto_dd = c.getDouble(c.getColumnIndexOrThrow("descfv"));
                                            double iva2 = c.getInt(c.getColumnIndexOrThrow("IVA_CODIGO"));
                                            double ProductoPreco5 = (precosf * qt) - descontosf - desconto_dd;
                                            double precoaf = ProductoPreco5 / qt;
                                            // total com IVA
                                            totalafpre = precoaf * (DadosApp.retornaIVA((int) iva2, myApplication) + 1.0) * qt;
                                            settlementAmount2 = c.getDouble(c.getColumnIndexOrThrow("desconto"));
                                            settlementAmount2 = (settlementAmount2 / 100) * totalafpre;
                                            settlementAmount = desconto_dd;
                                            impostosaf = totalafpre - (precoaf * qt);
                                            UnitPrice = ProductoPreco5;
                                            impostototal = impostototal + impostosaf;

                                        } else {
                                            // Tax-inclusive line. Here precosf is already the line
                                            // value, so the discount applies to the whole line.
                                            // For example, with valoru 12.3, qt 2, no discounts
                                            // and a rate of 0.23: 24.6 / 1.23 = 20 net, the tax is
                                            // 4.6, UnitPrice is 20, and the settlement amounts
                                            // stay 0.
                                            double qt = c.getDouble(c.getColumnIndexOrThrow("qt"));
                                            double precosf = (c.getDouble(c.getColumnIndexOrThrow("valoru")) * qt);
                                            double descontosf = (c.getDouble(c.getColumnIndexOrThrow("desconto")) / 100) * precosf;
                                            double desconto_dd = c.getDouble(c.getColumnIndexOrThrow("descfv"));
                                            double iva2 = c.getInt(c.getColumnIndexOrThrow("IVA_CODIGO"));
                                            double ProductoPreco5 = precosf - descontosf - desconto_dd;
                                            double precoaf = ProductoPreco5 / (DadosApp.retornaIVA((int) iva2, myApplication) + 1.0);
                                            totalafpre = precoaf;
                                            impostosaf = ProductoPreco5 - precoaf;
                                            UnitPrice = ProductoPreco5 - impostosaf;

                                            impostototal = impostototal + impostosaf;
                                        }

                                        Element UnitPrice1 = doc.createElement("UnitPrice");

                                        // UnitPrice holds the line net, so it is divided by qt to
                                        // get the unit price. With qt 0 this gives NaN (0/0),
                                        // which the formatter prints as "NaN" and which is
                                        // replaced by 0.
                                        double sp = UnitPrice / c.getDouble(c.getColumnIndexOrThrow("qt"));
                                        if (DadosApp.formatoPrecoSAFT.format(sp).replace(',', '.').replaceAll("\\s+", "").equals("NaN")) {
                                            UnitPrice1.appendChild(doc.createTextNode("" + DadosApp.formatoPrecoSAFT.format(0).replace(",", ".")));
                                        } else {
                                            UnitPrice1.appendChild(doc.createTextNode("" + DadosApp.formatoPrecoSAFT.format(sp).replace(',', '.').replaceAll("\\s+", "")));
                                        }
                                        Line.appendChild(UnitPrice1);

                                        Element TaxPointDate = doc.createElement("TaxPointDate");
                                        TaxPointDate.appendChild(doc.createTextNode("" + invoicedate2));
                                        Line.appendChild(TaxPointDate);

                                        if (c.getString(c.getColumnIndexOrThrow("tipo")).equals("NC")) {
                                            if (c.getString(c.getColumnIndexOrThrow("tipoo")) != null && !c.getString(c.getColumnIndexOrThrow("tipoo")).isEmpty()) {

                                                Element References = doc.createElement("References");
                                                Line.appendChild(References);

                                                Element Reference = doc.createElement("Reference");
                                                Reference.appendChild(doc.createTextNode(c.getString(c.getColumnIndexOrThrow("tipoo")) + " " + c.getInt(c.getColumnIndexOrThrow("serieo")) + "/" + c.getInt(c.getColumnIndexOrThrow("nrdoco"))));
                                                References.appendChild(Reference);
                                            }
                                        }

                                        if (c.getString(c.getColumnIndexOrThrow("descri")).isEmpty()) {
                                            Element Description = doc.createElement("Description");
                                            Description.appendChild(doc.createTextNode("Desconhecido"));
                                            Line.appendChild(Description);
                                        } else {
                                            Element Description = doc.createElement("Description");
                                            Description.appendChild(doc.createTextNode("" + c.getString(1)));
                                            Line.appendChild(Description);
                                        }

                                        // The document type, not the line type, decides the side:
                                        // credit note lines go to DebitAmount and all other lines
                                        // to CreditAmount.
                                        if (cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("NC")) {
                                            Element DebitAmount = doc.createElement("DebitAmount");
                                            DebitAmount.appendChild(doc.createTextNode(DadosApp.formatoTotalSAFT.format(UnitPrice).replace(',', '.').replaceAll("\\s+", "")));
                                            Line.appendChild(DebitAmount);
                                        } else {
                                            Element CreditAmount = doc.createElement("CreditAmount");
                                            CreditAmount.appendChild(doc.createTextNode(DadosApp.formatoTotalSAFT.format(UnitPrice).replace(',', '.').replaceAll("\\s+", "")));
                                            Line.appendChild(CreditAmount);
                                        }

                                        boolean caso_de_isento = false;
                                        String motivo_isencao = "";

                                        // An exemption reason on the document takes precedence
                                        // over one on the line. An empty motivo or "Sem" means no
                                        // exemption.
                                        if (!cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.motivo)).equals("") && !cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.motivo)).equals("Sem")) {
                                            caso_de_isento = true;
                                            motivo_isencao = cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.motivo));
                                        }

                                        if (!caso_de_isento && !c.getString(c.getColumnIndexOrThrow("motivo")).equals("") && !c.getString(c.getColumnIndexOrThrow("motivo")).equals("Sem")) {
                                            caso_de_isento = true;
                                            motivo_isencao = c.getString(c.getColumnIndexOrThrow("motivo"));
                                        }

                                        Element Tax = doc.createElement("Tax");
                                        Line.appendChild(Tax);

                                        Element TaxType = doc.createElement("TaxType");
                                        TaxType.appendChild(doc.createTextNode("IVA"));
                                        Tax.appendChild(TaxType);


                                        DecimalFormat formato = DadosApp.formatoIVA;
                                        // Exempt lines take their rate from IVA code 1 instead of
                                        // the line's own code.
                                        double iva = DadosApp.retornaIVA(caso_de_isento ? 1 : c.getInt(c.getColumnIndexOrThrow("IVA_CODIGO")), myApplication);
                                        // The tax row is found by the rate formatted with
                                        // formatoIVA. If no row matches, the Tax element has only
                                        // TaxType.
                                        Cursor cIvaLinha = ivaTabela.getIva(formato.format(iva));
                                        if (cIvaLinha.getCount() > 0) {
                                            cIvaLinha.moveToNext();

                                            Element TaxCountryRegion = doc.createElement("TaxCountryRegion");
                                            TaxCountryRegion.appendChild(doc.createTextNode("" + cIvaLinha.getString(2)));
                                            Tax.appendChild(TaxCountryRegion);

                                            Element TaxCode = doc.createElement("TaxCode");
                                            TaxCode.appendChild(doc.createTextNode("" + cIvaLinha.getString(3)));
                                            Tax.appendChild(TaxCode);

                                            Element TaxPercentage = doc.createElement("TaxPercentage");
                                            TaxPercentage.appendChild(doc.createTextNode("" + cIvaLinha.getString(1).substring(0, cIvaLinha.getString(1).length() - 1)));
                                            Tax.appendChild(TaxPercentage);
                                        }

                                        cIvaLinha.close();

                                        // TaxExemptionReason holds the text looked up for the
                                        // code, and TaxExemptionCode holds the code itself.
                                        if (caso_de_isento) {
                                            String mot = new MotivosIsencaoTabela(myApplication.getDb()).getMotivo(motivo_isencao);

                                            Element TaxExemptionReason = doc.createElement("TaxExemptionReason");
                                            TaxExemptionReason.appendChild(doc.createTextNode(mot));
                                            Line.appendChild(TaxExemptionReason);

                                            Element TaxExemptionCode = doc.createElement("TaxExemptionCode");
                                            TaxExemptionCode.appendChild(doc.createTextNode(motivo_isencao));
                                            Line.appendChild(TaxExemptionCode);
                                        }

                                        // SettlementAmount is written only when at least one of
                                        // the two discounts is positive. It is their sum.
                                        if (settlementAmount2 > 0 || settlementAmount > 0) {
                                            Element SettlementAmount = doc.createElement("SettlementAmount");
                                            SettlementAmount.appendChild(doc.createTextNode(DadosApp.formatoPrecoSAFT.format(settlementAmount2 + settlementAmount).replace(",", ".").replaceAll("\\s+", "")));
                                            Line.appendChild(SettlementAmount);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    c.close();

                    double importe = cursor3.getDouble(cursor3.getColumnIndexOrThrow(DvendaTabela.total));
                    // NetTotal is the stored document total minus the tax summed over the exported
                    // lines. GrossTotal is the stored total as it is.
                    double semiva = cursor3.getDouble(cursor3.getColumnIndexOrThrow(DvendaTabela.total)) - impostototal;

                    Element DocumentTotals = doc.createElement("DocumentTotals");
                    Invoice.appendChild(DocumentTotals);

                    Element TaxPayable = doc.createElement("TaxPayable");
                    TaxPayable.appendChild(doc.createTextNode("" + DadosApp.formatoPrecoSAFT.format(impostototal).replace(',', '.').replaceAll("\\s+", "")));
                    DocumentTotals.appendChild(TaxPayable);

                    Element NetTotal = doc.createElement("NetTotal");
                    NetTotal.appendChild(doc.createTextNode("" + DadosApp.formatoPrecoSAFT.format(semiva).replace(",", ".").replaceAll("\\s+", "")));
                    DocumentTotals.appendChild(NetTotal);

                    Element GrossTotal = doc.createElement("GrossTotal");
                    GrossTotal.appendChild(doc.createTextNode("" + DadosApp.formatoPrecoSAFT.format(importe).replace(",", ".").replaceAll("\\s+", "")));
                    DocumentTotals.appendChild(GrossTotal);

                    Log.i("TAG", "Imposto: " + impostototal);
                    Log.i("TAG", "Incidencia: " + (cursor3.getDouble(cursor3.getColumnIndexOrThrow(DvendaTabela.total)) - impostototal));
                    Log.i("TAG", "TOTAL: " + cursor3.getDouble(cursor3.getColumnIndexOrThrow(DvendaTabela.total)));
                }

            }
            cursor3.close();

            String path = "";

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            // On API 30 and above, the file goes under the app-specific Documents directory. Below
            // that, the directory is created under the external storage root, but the file itself
            // is written to caminho.
            if (Build.VERSION.SDK_INT >= 30) {
                path = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/PixPOS/SAFT/";
            } else {
                path = Environment.getExternalStorageDirectory() + "/PixPOS/SAFT/";
            }

            File file = new File(path);
            if (file.exists() || file.mkdirs()) {
                if (Build.VERSION.SDK_INT >= 30) {
                    // The file name is data1-saft-data2.xml, so running the export again for the
                    // same range overwrites the earlier file.
                    GeraSaft.pathName = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/PixPOS/SAFT/" + data1 + "-saft-" + data2 + ".xml";
                } else {
                    GeraSaft.pathName = caminho + "/" + data1 + "-saft-" + data2 + ".xml";
                }
                File fileName = new File(GeraSaft.pathName);
                StreamResult result = new StreamResult(fileName);
                // The XML is declared and written as ISO-8859-1.
                transformer.setOutputProperty("version", "1.0");
                transformer.setOutputProperty("encoding", "ISO-8859-1");
                transformer.transform(source, result);
                return "SAF-T gerado com sucesso\nCredito: " + DadosApp.formatoTotal.format(totalfat) + "\nDebito: " + DadosApp.formatoTotal.format(totalnc);
            }
            // This is reached only when the output directory neither exists nor can be created.
            return "Erro ao criar o ficheiro";

        } catch (ParserConfigurationException pce) {
            Log.e("ERRO SAFT", "" + pce.getLocalizedMessage());
            return "" + pce.getLocalizedMessage();
        } catch (TransformerException tfe) {
            Log.e("ERRO SAFT", "" + tfe.getLocalizedMessage());
            return "" + tfe.getLocalizedMessage();
        }

    }

    /**
     * Operacao de SQLITE.
     * Funcao utilizada para obter a Connection a BD
     */
    private void getConnection() {
        // Each call replaces the application's database connection with a new one from
        // DatabaseHelper. The table helpers below are rebuilt on that connection.
        myApplication.setDb((new DatabaseHelper(mContext, null)).getConnection());
        dvendaTabela = new DvendaTabela(myApplication.getDb());
        clientesTabela = new ClientesTabela(myApplication.getDb());
        ddvendaTabela = new DdvendaTabela(myApplication.getDb());
        produtosTabela = new ProdutosTabela(myApplication.getDb());
        familiasTabela = new FamiliasTabela(myApplication.getDb());
        ivaTabela = new IvaTabela(myApplication.getDb());
    }
}
