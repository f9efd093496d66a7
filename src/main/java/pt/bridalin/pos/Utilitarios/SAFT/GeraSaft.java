/*
 * Builds a SAF-T XML audit file from the sales data in the app's SQLite database for a date range,
 * writes it to external storage and reports the outcome as a returned message string. Both
 * saftCompleto and saftSimplificado first set mContext and myApplication and then call
 * getConnection, which opens the database, stores it on the application object and rebuilds the
 * table helper fields that most queries go through. Each generator then fills a DOM document in a
 * fixed order: Header, then MasterFiles with customers, the generic FINAL customer and the VAT
 * table, then SourceDocuments with sales invoices. A Transformer then serializes the document to
 * '<start>-saft-<end>.xml'. saftCompleto also writes Product entries, MovementOfGoods,
 * WorkingDocuments and Payments, and for invoices and work documents it runs the same query twice:
 * once for the section totals and once for each document's detail.
 */
package pt.bridalin.pos.Utilitarios.SAFT;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MotivosIsencaoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;

/**
 * Builds the SAF-T (PT) audit file.
 */
public class GeraSaft {

    /**
     * Full path of the last file written. It is static, so every instance shares one value, and
     * each successful run replaces it. It is assigned only after the output folder is known to
     * exist, just before the transform, so a run that returns early leaves the previous path in
     * place.
     */
    private static String pathName;

    /**
     * Context of the current run. It is set at the top of each generator and read by
     * getConnection, by the storage paths and by every getNrOrdemInfo call, so it must be assigned
     * before getConnection runs.
     */
    Context mContext;
    /**
     * Application object cast from the context. getConnection stores the opened database on it, so
     * every helper created later with myApplication.getDb() works on the same connection as the
     * fields below.
     */
    MyApplication myApplication;
    /**
     * Table helpers rebuilt by getConnection on each run. They stay null until it has been called,
     * so neither generator may query through them earlier. The local helpers that some sections
     * build on myApplication.getDb() use the same database.
     */
    ClientesTabela clientesTabela;
    ProdutosTabela produtosTabela;
    FamiliasTabela familiasTabela;
    /**
     * Header table of sales documents. It supplies the distinct customer list and the invoice
     * cursor that each generator runs twice; in saftCompleto it also supplies the movement and
     * work-document cursors.
     */
    DvendaTabela dvendaTabela;
    /**
     * Line table. getProdutosFat2 returns the lines of one document by its ID, and
     * getProdutosDist2 returns the distinct product codes sold in the range.
     */
    DdvendaTabela ddvendaTabela;
    /**
     * VAT table. getDados feeds the TaxTable loop. getIva finds the row for a line: by formatted
     * rate on invoices and work documents, and by code on movements.
     */
    IvaTabela ivaTabela;

    /**
     * Builds the full audit file for dataini to datafin. periodo is passed to each header-table
     * query as a filter, and contextNome is used as the output folder below API level R. It
     * returns a prompt when the company tax number is 0, a success message with the invoice credit
     * and debit totals, a permission message when the folder is missing, or the message of a
     * caught exception. dataini must have at least four characters, because the first four form
     * FiscalYear.
     */
    public String saftCompleto(String dataini, String datafin, Empresa empresa, Context context, Uri uri, String contextNome, String periodo) {
        mContext = context;
        DecimalFormat formatoPreco = new DecimalFormat("#0.0000");
        DecimalFormat formatoPreco2 = new DecimalFormat("#0.00");
        // Net sum of one document's lines in the SalesInvoices totals pass. It is reset to 0 for
        // each document that counts, so no value carries over from one document to the next.
        double auxiliar;

        // The application class must be MyApplication or this cast throws. getConnection below
        // stores the database on this object, so this assignment has to come first.
        myApplication = (MyApplication) mContext.getApplicationContext();

        // Opens the database and builds every table helper before the first query. Calling a
        // generator again replaces both the connection and the helpers.
        getConnection();
        String anoDeHoje, mesDeHoje, diaDeHoje;

        Calendar calendario = Calendar.getInstance();
        int ano, mes, dia;
        ano = calendario.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added: the third month is read as 2 and written as
        // 3.
        mes = calendario.get(Calendar.MONTH) + 1;
        dia = calendario.get(Calendar.DAY_OF_MONTH);
        anoDeHoje = String.valueOf(ano);
        mesDeHoje = String.valueOf(mes);
        diaDeHoje = String.valueOf(dia);
        // Month and day are left-padded to two digits so that DateCreated has fixed widths; for
        // example, month 3 and day 7 become '03' and '07'. The year is used as it is.
        if (mesDeHoje.length() == 1)
            mesDeHoje = "0" + mesDeHoje;
        if (diaDeHoje.length() == 1)
            diaDeHoje = "0" + diaDeHoje;


        // TotalNet and TotalGrossEnc are scratch values, rewritten for each document's
        // DocumentTotals in every section. TotalDebit and TotalCredit start at 0 and collect only
        // the receipt amounts for the Payments totals.
        double TotalNet, TotalGrossEnc;
        double TotalDebit = 0, TotalCredit = 0;

        // Every build and write step sits in this one try. Only ParserConfigurationException,
        // TransformerException and ParseException are caught; each is logged and returned as its
        // message. Any other exception, such as a missing cursor column reported by
        // getColumnIndexOrThrow, passes to the caller.
        try {
            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
            Document saftxml = documentBuilder.newDocument();
            // Root element of the file. createElement is used rather than createElementNS, so
            // xmlns and xmlns:xsi are added below as ordinary attributes and appear in the output
            // exactly as written.
            Element auditfile = saftxml.createElement("AuditFile");
            Attr attrType = saftxml.createAttribute("xmlns");
            attrType.setValue("urn:OECD:StandardAuditFile-Tax:PT_1.04_01");
            Attr attrType2 = saftxml.createAttribute("xmlns:xsi");
            attrType2.setValue("http://www.w3.org/2001/XMLSchema-instance");
            auditfile.setAttributeNode(attrType);
            auditfile.setAttributeNode(attrType2);
            // The root is appended once, and each section is attached to its parent before being
            // filled. Elements appended later still end up inside, and the order of the
            // appendChild calls is the order of the elements in the file.
            saftxml.appendChild(auditfile);


            //Header
            Element header = saftxml.createElement("Header");
            // Header children appear in the order they are appended here: version, tax numbers,
            // accounting basis, names, address, fiscal year, dates, currency, creation date, tax
            // entity and software fields.
            auditfile.appendChild(header);

            Element auditFileVersion = saftxml.createElement("AuditFileVersion");
            auditFileVersion.appendChild(saftxml.createTextNode("1.04_01"));
            header.appendChild(auditFileVersion);

            Element companyID = saftxml.createElement("CompanyID");
            // A company tax number of 0 ends the run at once with a prompt. The document built so
            // far is dropped and no file is written.
            if (String.valueOf(empresa.getContribuinte()).equals("0"))
                return "Insira o NIF da Empresa!";
            companyID.appendChild(saftxml.createTextNode(String.valueOf(empresa.getContribuinte())));
            header.appendChild(companyID);

            Element taxRegistrationNumber = saftxml.createElement("TaxRegistrationNumber");
            // TaxRegistrationNumber carries the same value as CompanyID and is guarded by the same
            // test.
            if (String.valueOf(empresa.getContribuinte()).equals("0"))
                return "Insira o NIF da Empresa!";
            taxRegistrationNumber.appendChild(saftxml.createTextNode(String.valueOf(empresa.getContribuinte())));
            header.appendChild(taxRegistrationNumber);

            Element taxAccountingBasis = saftxml.createElement("TaxAccountingBasis");
            // The accounting basis 'F', the currency 'EUR', the tax entity 'Global' and the
            // company country 'PT' are fixed literals in every file.
            taxAccountingBasis.appendChild(saftxml.createTextNode("F"));
            header.appendChild(taxAccountingBasis);

            Element companyName = saftxml.createElement("CompanyName");
            // The company name fills both CompanyName and BusinessName. Unlike the address fields,
            // it has no 'Desconhecido' fallback.
            companyName.appendChild(saftxml.createTextNode(empresa.getNome()));
            header.appendChild(companyName);

            Element businessName = saftxml.createElement("BusinessName");
            businessName.appendChild(saftxml.createTextNode(empresa.getNome()));
            header.appendChild(businessName);

            Element companyAddress = saftxml.createElement("CompanyAddress");

            Element addressDetail = saftxml.createElement("AddressDetail");
            // Address, city and postal code each fall back to 'Desconhecido' when the company
            // value is null or an empty string, so none of these elements is left without text. A
            // value made only of spaces is written as it is.
            if (empresa.getMorada() == null)
                addressDetail.appendChild(saftxml.createTextNode("Desconhecido"));
            else {
                if (empresa.getMorada().equals(""))
                    addressDetail.appendChild(saftxml.createTextNode("Desconhecido"));
                else
                    addressDetail.appendChild(saftxml.createTextNode(empresa.getMorada()));
            }
            companyAddress.appendChild(addressDetail);

            Element city = saftxml.createElement("City");
            if (empresa.getLocalizacao() == null)
                city.appendChild(saftxml.createTextNode("Desconhecido"));
            else {
                if (empresa.getLocalizacao().equals(""))
                    city.appendChild(saftxml.createTextNode("Desconhecido"));
                else
                    city.appendChild(saftxml.createTextNode(empresa.getLocalizacao() + ""));
            }
            companyAddress.appendChild(city);

            Element postalCode = saftxml.createElement("PostalCode");
            if (empresa.getCp() == null)
                postalCode.appendChild(saftxml.createTextNode("Desconhecido"));
            else {
                if (empresa.getCp().equals(""))
                    postalCode.appendChild(saftxml.createTextNode("Desconhecido"));
                else
                    postalCode.appendChild(saftxml.createTextNode(empresa.getCp() + ""));
            }
            companyAddress.appendChild(postalCode);

            Element country = saftxml.createElement("Country");
            country.appendChild(saftxml.createTextNode("PT"));
            companyAddress.appendChild(country);

            header.appendChild(companyAddress);

            Element fiscalYear = saftxml.createElement("FiscalYear");
            // FiscalYear is the first four characters of dataini, so the start date must begin
            // with its year. A range that starts in one year and ends in the next still reports
            // the start year. A dataini shorter than four characters throws
            // StringIndexOutOfBoundsException, which is not among the caught exceptions.
            final String fiscalyear = dataini.substring(0, 4);
            fiscalYear.appendChild(saftxml.createTextNode(String.valueOf(fiscalyear)));
            header.appendChild(fiscalYear);

            Element startDate = saftxml.createElement("StartDate");
            // StartDate and EndDate copy the caller's strings with no check or reformatting. The
            // same two strings also name the output file.
            startDate.appendChild(saftxml.createTextNode(dataini));
            header.appendChild(startDate);

            Element endDate = saftxml.createElement("EndDate");
            endDate.appendChild(saftxml.createTextNode(datafin));
            header.appendChild(endDate);

            Element currencyCode = saftxml.createElement("CurrencyCode");
            currencyCode.appendChild(saftxml.createTextNode("EUR"));
            header.appendChild(currencyCode);

            Element dateCreated = saftxml.createElement("DateCreated");
            // DateCreated is the device date at the moment of the run, joined with '-' from the
            // padded parts above.
            dateCreated.appendChild(saftxml.createTextNode(anoDeHoje + "-" + mesDeHoje + "-" + diaDeHoje));
            header.appendChild(dateCreated);

            Element taxEntity = saftxml.createElement("TaxEntity");
            taxEntity.appendChild(saftxml.createTextNode("Global"));
            header.appendChild(taxEntity);

            Element productCompanyTaxID = saftxml.createElement("ProductCompanyTaxID");
            // Fixed literal written into every file by both generators. It is not read from the
            // company record or from the database.
            productCompanyTaxID.appendChild(saftxml.createTextNode("510886191"));
            header.appendChild(productCompanyTaxID);

            Element softwareCertificateNumber = saftxml.createElement("SoftwareCertificateNumber");
            // The certificate number and product version are fixed literals shared by both
            // generators. Only the ProductID text differs between saftCompleto and
            // saftSimplificado.
            softwareCertificateNumber.appendChild(saftxml.createTextNode("2758"));
            header.appendChild(softwareCertificateNumber);

            Element productID = saftxml.createElement("ProductID");
            productID.appendChild(saftxml.createTextNode("PixAutoVenda / Exemplo Lda"));
            header.appendChild(productID);

            Element productVersion = saftxml.createElement("ProductVersion");
            productVersion.appendChild(saftxml.createTextNode("V21"));
            header.appendChild(productVersion);

            //MasterFiles
            Element masterFiles = saftxml.createElement("MasterFiles");
            // MasterFiles is attached to the root now and filled below with customers, then
            // products, then the tax table, in that order.
            auditfile.appendChild(masterFiles);

            //Customer
            Cursor totoaldocs = dvendaTabela.getFaturasDistClienteDatas(dataini, datafin, periodo);

            // The cursor comes from getFaturasDistClienteDatas with periodo as the filter and has
            // one row per distinct customer tax number. With no rows the loop is skipped, and the
            // FINAL customer is still written after it.
            if (totoaldocs.getCount() > 0) {

                while (totoaldocs.moveToNext()) {
                    // A Customer is written only for a tax number that is not null, not empty and
                    // not 999999990. All three of those cases are covered by the single FINAL
                    // customer, whose tax ID is 999999990. Null is tested first because calling
                    // equals on a null string would throw.
                    if (totoaldocs.getString(totoaldocs.getColumnIndexOrThrow(DvendaTabela.contrib)) != null && !totoaldocs.getString(totoaldocs.getColumnIndexOrThrow(DvendaTabela.contrib)).equals("") && !totoaldocs.getString(totoaldocs.getColumnIndexOrThrow(DvendaTabela.contrib)).equals("999999990")) {

                        // The customer is looked up by tax number. When a record exists, its ID
                        // and address fill the Customer. Otherwise the else branch takes the name
                        // and address stored with the sales documents, through getContaCorrente.
                        Cursor nome = clientesTabela.getDadosClienteNIF(totoaldocs.getString(totoaldocs.getColumnIndexOrThrow(DvendaTabela.contrib)));

                        if (nome.getCount() > 0) {
                            // Only the first matching row is used, even if several customers share
                            // the tax number.
                            nome.moveToNext();

                            Element customerCliente = saftxml.createElement("Customer");
                            masterFiles.appendChild(customerCliente);

                            Element customerID = saftxml.createElement("CustomerID");
                            // CustomerID and AccountID both take the customer's table ID, and
                            // CustomerTaxID takes its tax number. The invoice section writes the
                            // same table ID for such a customer, so those invoices' CustomerID
                            // names one of these records.
                            customerID.appendChild(saftxml.createTextNode(nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.ID))));
                            customerCliente.appendChild(customerID);

                            Element accountID = saftxml.createElement("AccountID");
                            accountID.appendChild(saftxml.createTextNode(nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.ID)) + ""));
                            customerCliente.appendChild(accountID);

                            Element customerTaxID = saftxml.createElement("CustomerTaxID");
                            customerTaxID.appendChild(saftxml.createTextNode(nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.CONTRIB)) + ""));
                            customerCliente.appendChild(customerTaxID);

                            Element clienteCompanyName = saftxml.createElement("CompanyName");
                            // The name is trimmed before the empty test, so a name made only of
                            // spaces also becomes 'Desconhecido'. The address fields below test
                            // only for null or an exactly empty string.
                            if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.NOME)) == null) {
                                clienteCompanyName.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.NOME)).trim().isEmpty()) {
                                clienteCompanyName.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                clienteCompanyName.appendChild(saftxml.createTextNode(nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.NOME)) + ""));
                            }
                            customerCliente.appendChild(clienteCompanyName);

                            Element clienteBillingAddress = saftxml.createElement("BillingAddress");
                            customerCliente.appendChild(clienteBillingAddress);

                            // BillingAddress and ShipToAddress are built from the same four
                            // columns with the same fallbacks, so both blocks of a customer always
                            // carry identical text.
                            Element billingAddressDetail = saftxml.createElement("AddressDetail");
                            if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.MORADA)) == null) {
                                billingAddressDetail.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.MORADA)).isEmpty()) {
                                billingAddressDetail.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                billingAddressDetail.appendChild(saftxml.createTextNode(nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.MORADA)) + ""));
                            }
                            clienteBillingAddress.appendChild(billingAddressDetail);

                            Element billingCity = saftxml.createElement("City");
                            if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.LOCALI)) == null) {
                                billingCity.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.LOCALI)).equals("")) {
                                billingCity.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                billingCity.appendChild(saftxml.createTextNode(nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.LOCALI))
                                        + ""));
                            }
                            clienteBillingAddress.appendChild(billingCity);

                            Element billingPostalCode = saftxml.createElement("PostalCode");
                            if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.CP)) == null) {
                                billingPostalCode.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.CP)).isEmpty()) {
                                billingPostalCode.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                billingPostalCode.appendChild(saftxml.createTextNode(nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.CP)) + ""));
                            }
                            clienteBillingAddress.appendChild(billingPostalCode);

                            Element billingCountry = saftxml.createElement("Country");
                            // Country is written as stored, whatever text the column holds. Only
                            // the company header is fixed to 'PT'.
                            if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.PAIS)) == null) {
                                billingCountry.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.PAIS)).isEmpty()) {
                                billingCountry.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                billingCountry.appendChild(saftxml.createTextNode(nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.PAIS)) + ""));
                            }
                            clienteBillingAddress.appendChild(billingCountry);

                            Element shipToAddressCliente = saftxml.createElement("ShipToAddress");
                            customerCliente.appendChild(shipToAddressCliente);

                            Element shipToAddressDetail = saftxml.createElement("AddressDetail");
                            if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.MORADA)) == null) {
                                shipToAddressDetail.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.MORADA)).isEmpty()) {
                                shipToAddressDetail.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                shipToAddressDetail.appendChild(saftxml.createTextNode(nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.MORADA)) + ""));
                            }
                            shipToAddressCliente.appendChild(shipToAddressDetail);

                            Element shipToCity = saftxml.createElement("City");
                            if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.LOCALI)) == null) {
                                shipToCity.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.LOCALI)).isEmpty()) {
                                shipToCity.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                shipToCity.appendChild(saftxml.createTextNode(nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.LOCALI)) + ""));
                            }
                            shipToAddressCliente.appendChild(shipToCity);

                            Element shipToPostalCode = saftxml.createElement("PostalCode");
                            if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.CP)) == null) {
                                shipToPostalCode.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.CP)).isEmpty()) {
                                shipToPostalCode.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                shipToPostalCode.appendChild(saftxml.createTextNode(nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.CP)) + ""));
                            }
                            shipToAddressCliente.appendChild(shipToPostalCode);

                            Element shipToPortugal = saftxml.createElement("Country");
                            if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.PAIS)) == null) {
                                shipToPortugal.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.PAIS)).isEmpty()) {
                                shipToPortugal.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                shipToPortugal.appendChild(saftxml.createTextNode(nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.PAIS)) + ""));
                            }
                            shipToAddressCliente.appendChild(shipToPortugal);

                            // SelfBillingIndicator is 0 for every Customer, including the fallback
                            // customers and the FINAL customer.
                            Element selfBillingCliente = saftxml.createElement("SelfBillingIndicator");
                            selfBillingCliente.appendChild(saftxml.createTextNode("0"));
                            customerCliente.appendChild(selfBillingCliente);

                            // The lookup cursor is closed once its row has been read. The else
                            // branch closes it after its own fallback cursor.
                            nome.close();

                        } else {
                            // No customer record has this tax number, so a new DvendaTabela on the
                            // shared database fetches the customer data kept with the sales
                            // documents for that number.
                            DvendaTabela dvenda = new DvendaTabela(myApplication.getDb());
                            Cursor conta = dvenda.getContaCorrente(totoaldocs.getString(totoaldocs.getColumnIndexOrThrow(DvendaTabela.contrib)));
                            // Only the first returned row is read, and every field of this
                            // Customer comes from it.
                            conta.moveToNext();

                            Element customerCliente = saftxml.createElement("Customer");
                            masterFiles.appendChild(customerCliente);

                            Element customerID = saftxml.createElement("CustomerID");
                            // In this branch CustomerID, AccountID and CustomerTaxID all take the
                            // tax number. The invoice section falls back to the tax number in the
                            // same case, so the IDs agree.
                            customerID.appendChild(saftxml.createTextNode(conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.contrib))));
                            customerCliente.appendChild(customerID);

                            Element accountID = saftxml.createElement("AccountID");
                            accountID.appendChild(saftxml.createTextNode(conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.contrib)) + ""));
                            customerCliente.appendChild(accountID);

                            Element customerTaxID = saftxml.createElement("CustomerTaxID");
                            customerTaxID.appendChild(saftxml.createTextNode(conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.contrib)) + ""));
                            customerCliente.appendChild(customerTaxID);

                            Element clienteCompanyName = saftxml.createElement("CompanyName");
                            // The name fallback trims as in the branch above. Address, city,
                            // postal code and country use the header's own columns with the same
                            // 'Desconhecido' rule.
                            if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.nome)) == null) {
                                clienteCompanyName.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.nome)).trim().isEmpty()) {
                                clienteCompanyName.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                clienteCompanyName.appendChild(saftxml.createTextNode(conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.nome)) + ""));
                            }
                            customerCliente.appendChild(clienteCompanyName);

                            Element clienteBillingAddress = saftxml.createElement("BillingAddress");
                            customerCliente.appendChild(clienteBillingAddress);

                            Element billingAddressDetail = saftxml.createElement("AddressDetail");
                            if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.morada)) == null) {
                                billingAddressDetail.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.morada)).isEmpty()) {
                                billingAddressDetail.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                billingAddressDetail.appendChild(saftxml.createTextNode(conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.morada)) + ""));
                            }
                            clienteBillingAddress.appendChild(billingAddressDetail);

                            Element billingCity = saftxml.createElement("City");
                            if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.locali)) == null) {
                                billingCity.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.locali)).equals("")) {
                                billingCity.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                billingCity.appendChild(saftxml.createTextNode(conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.locali)) + ""));
                            }
                            clienteBillingAddress.appendChild(billingCity);

                            Element billingPostalCode = saftxml.createElement("PostalCode");
                            if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.cp)) == null) {
                                billingPostalCode.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.cp)).isEmpty()) {
                                billingPostalCode.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                billingPostalCode.appendChild(saftxml.createTextNode(conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.cp)) + ""));
                            }
                            clienteBillingAddress.appendChild(billingPostalCode);

                            Element billingCountry = saftxml.createElement("Country");
                            if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.pais)) == null) {
                                billingCountry.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.pais)).isEmpty()) {
                                billingCountry.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                billingCountry.appendChild(saftxml.createTextNode(conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.pais)) + ""));
                            }
                            clienteBillingAddress.appendChild(billingCountry);

                            Element shipToAddressCliente = saftxml.createElement("ShipToAddress");
                            customerCliente.appendChild(shipToAddressCliente);

                            Element shipToAddressDetail = saftxml.createElement("AddressDetail");
                            if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.morada)) == null) {
                                shipToAddressDetail.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.morada)).isEmpty()) {
                                shipToAddressDetail.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                shipToAddressDetail.appendChild(saftxml.createTextNode(conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.morada)) + ""));
                            }
                            shipToAddressCliente.appendChild(shipToAddressDetail);

                            Element shipToCity = saftxml.createElement("City");
                            if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.locali)) == null) {
                                shipToCity.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.locali)).isEmpty()) {
                                shipToCity.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                shipToCity.appendChild(saftxml.createTextNode(conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.locali)) + ""));
                            }
                            shipToAddressCliente.appendChild(shipToCity);

                            Element shipToPostalCode = saftxml.createElement("PostalCode");
                            if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.cp)) == null) {
                                shipToPostalCode.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.cp)).isEmpty()) {
                                shipToPostalCode.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                shipToPostalCode.appendChild(saftxml.createTextNode(conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.cp)) + ""));
                            }
                            shipToAddressCliente.appendChild(shipToPostalCode);

                            Element shipToPortugal = saftxml.createElement("Country");
                            if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.pais)) == null) {
                                shipToPortugal.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else if (conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.pais)).isEmpty()) {
                                shipToPortugal.appendChild(saftxml.createTextNode("Desconhecido"));
                            } else {
                                shipToPortugal.appendChild(saftxml.createTextNode(conta.getString(conta.getColumnIndexOrThrow(DvendaTabela.pais)) + ""));
                            }
                            shipToAddressCliente.appendChild(shipToPortugal);

                            // SelfBillingIndicator is fixed at 0 here too.
                            Element selfBillingCliente = saftxml.createElement("SelfBillingIndicator");
                            selfBillingCliente.appendChild(saftxml.createTextNode("0"));
                            customerCliente.appendChild(selfBillingCliente);

                            conta.close();
                            nome.close();
                        }
                    }
                }
            }

            // The distinct-customer cursor is closed only after the loop. Each lookup cursor
            // opened inside the loop is closed on its own pass.
            totoaldocs.close();

            // The generic FINAL customer is always added after the real ones, even when no
            // document in the range used it. This gives a matching record to any CustomerID
            // 'FINAL' written later.
            Element customerFinal = saftxml.createElement("Customer");
            masterFiles.appendChild(customerFinal);

            Element customerInfor = saftxml.createElement("CustomerID");
            customerInfor.appendChild(saftxml.createTextNode("FINAL"));
            customerFinal.appendChild(customerInfor);

            // AccountID is 'Desconhecido' here, while real customers repeat their ID. The tax ID
            // 999999990 and the name 'Consumidor final' are fixed, and every address field is
            // 'Desconhecido'.
            Element customerAccounID = saftxml.createElement("AccountID");
            customerAccounID.appendChild(saftxml.createTextNode("Desconhecido"));
            customerFinal.appendChild(customerAccounID);

            Element customerTax = saftxml.createElement("CustomerTaxID");
            customerTax.appendChild(saftxml.createTextNode("999999990"));
            customerFinal.appendChild(customerTax);

            Element companyNameFinal = saftxml.createElement("CompanyName");
            companyNameFinal.appendChild(saftxml.createTextNode("Consumidor final"));
            customerFinal.appendChild(companyNameFinal);

            Element billingAddress = saftxml.createElement("BillingAddress");
            customerFinal.appendChild(billingAddress);

            Element billingAddressDetail = saftxml.createElement("AddressDetail");
            billingAddressDetail.appendChild(saftxml.createTextNode("Desconhecido"));
            billingAddress.appendChild(billingAddressDetail);

            Element billingAddressPortugal = saftxml.createElement("City");
            billingAddressPortugal.appendChild(saftxml.createTextNode("Desconhecido"));
            billingAddress.appendChild(billingAddressPortugal);

            Element billingAddressPostal = saftxml.createElement("PostalCode");
            billingAddressPostal.appendChild(saftxml.createTextNode("Desconhecido"));
            billingAddress.appendChild(billingAddressPostal);

            Element billingAddressCountry = saftxml.createElement("Country");
            billingAddressCountry.appendChild(saftxml.createTextNode("Desconhecido"));
            billingAddress.appendChild(billingAddressCountry);

            Element shipToDestination = saftxml.createElement("ShipToAddress");
            customerFinal.appendChild(shipToDestination);

            Element shipToAddressFinal = saftxml.createElement("AddressDetail");
            shipToAddressFinal.appendChild(saftxml.createTextNode("Desconhecido"));
            shipToDestination.appendChild(shipToAddressFinal);

            Element shipAddressPortugal = saftxml.createElement("City");
            shipAddressPortugal.appendChild(saftxml.createTextNode("Desconhecido"));
            shipToDestination.appendChild(shipAddressPortugal);

            Element shipAddressPostal = saftxml.createElement("PostalCode");
            shipAddressPostal.appendChild(saftxml.createTextNode("Desconhecido"));
            shipToDestination.appendChild(shipAddressPostal);

            Element shipAddressCountry = saftxml.createElement("Country");
            shipAddressCountry.appendChild(saftxml.createTextNode("Desconhecido"));
            shipToDestination.appendChild(shipAddressCountry);

            Element selfBillingFinal = saftxml.createElement("SelfBillingIndicator");
            selfBillingFinal.appendChild(saftxml.createTextNode("0"));
            customerFinal.appendChild(selfBillingFinal);


            //Produto
            Cursor cursorprodutos = ddvendaTabela.getProdutosDist2(dataini, datafin, "");
            // getProdutosDist2 returns the distinct product codes for the range, with an empty
            // string as its third argument. Column 0 holds the code and 'descri' holds the line
            // text. With no rows no Product element is written, and the tax table follows
            // directly.
            if (cursorprodutos.getCount() > 0) {
                while (cursorprodutos.moveToNext()) {
                    // Null or empty codes are skipped, as are rows whose description contains
                    // 'Produtos relacionados com' or 'Referente a '; such lines get no Product
                    // entry. Column 0 is read by position, so the query's column order matters.
                    if (cursorprodutos.getString(0) != null && !cursorprodutos.getString(0).equals("") && !cursorprodutos.getString(cursorprodutos.getColumnIndexOrThrow("descri")).contains("Produtos relacionados com") && !cursorprodutos.getString(cursorprodutos.getColumnIndexOrThrow("descri")).contains("Referente a ")) {
                        // The product row is fetched by code. Its column 2 gives the description
                        // and its column 3 the family key, both read by position.
                        Cursor produto = produtosTabela.getProdCod(cursorprodutos.getString(0));
                        if (produto.getCount() > 0) {
                            while (produto.moveToNext()) {
                                Element headerProduto = saftxml.createElement("Product");
                                masterFiles.appendChild(headerProduto);
                                Element productType = saftxml.createElement("ProductType");
                                // tipo_prod 1 maps to 'S', 6 maps to 'O', and any other value maps
                                // to 'P'; for example, 2 or 0 gives 'P'.
                                if (produto.getInt(produto.getColumnIndexOrThrow("tipo_prod")) == 1)
                                    productType.appendChild(saftxml.createTextNode("S"));
                                else if (produto.getInt(produto.getColumnIndexOrThrow("tipo_prod")) == 6)
                                    productType.appendChild(saftxml.createTextNode("O"));
                                else
                                    productType.appendChild(saftxml.createTextNode("P"));
                                headerProduto.appendChild(productType);
                                Element productCode = saftxml.createElement("ProductCode");
                                // ProductCode and ProductNumberCode both carry the code from the
                                // distinct list, not a value from the product row.
                                productCode.appendChild(saftxml.createTextNode(cursorprodutos.getString(0) + ""));
                                headerProduto.appendChild(productCode);
                                // The family lookup only decides whether ProductGroup and
                                // ProductDescription are written; without a family row both are
                                // left out of this Product. When they are written, ProductGroup is
                                // always 'Desconhecido' and none of the family's data is used.
                                Cursor familia = familiasTabela.getFamilia(produto.getString(3));
                                if (familia.getCount() > 0) {
                                    familia.moveToNext();
                                    Element productGroup = saftxml.createElement("ProductGroup");
                                    productGroup.appendChild(saftxml.createTextNode("Desconhecido"));
                                    headerProduto.appendChild(productGroup);
                                    Element productDescription = saftxml.createElement("ProductDescription");
                                    productDescription.appendChild(saftxml.createTextNode(produto.getString(2) + ""));
                                    headerProduto.appendChild(productDescription);
                                }
                                // Closed whether or not a family row was found.
                                familia.close();
                                Element productNumberCode = saftxml.createElement("ProductNumberCode");
                                productNumberCode.appendChild(saftxml.createTextNode(cursorprodutos.getString(0) + ""));
                                headerProduto.appendChild(productNumberCode);

                                // The loop stops after the first row, so at most one Product is
                                // written for each code.
                                break;
                            }
                        }
                        // Closed after the inner loop, including when the loop left through break
                        // on the first row.
                        produto.close();
                    }

                }
            }
            cursorprodutos.close();

            // TaxTable comes after all Customer and Product entries and lists every row of the VAT
            // table.
            Element taxTable = saftxml.createElement("TaxTable");
            masterFiles.appendChild(taxTable);

            // There is no count check here, so an empty VAT table leaves an empty TaxTable
            // element.
            Cursor iva = ivaTabela.getDados();
            while (iva.moveToNext()) {
                Element taxTableEntry = saftxml.createElement("TaxTableEntry");
                taxTable.appendChild(taxTableEntry);

                Element taxType = saftxml.createElement("TaxType");
                taxType.appendChild(saftxml.createTextNode("IVA"));
                taxTableEntry.appendChild(taxType);

                Element taxCountryRegion = saftxml.createElement("TaxCountryRegion");
                // Region comes from the espaco column and code from the tipo column, both read by
                // name. The description joins them as 'IVA <region> <code>'.
                taxCountryRegion.appendChild(saftxml.createTextNode(iva.getString(iva.getColumnIndexOrThrow(IvaTabela.espaco)) + ""));
                taxTableEntry.appendChild(taxCountryRegion);

                Element taxCode = saftxml.createElement("TaxCode");
                taxCode.appendChild(saftxml.createTextNode(iva.getString(iva.getColumnIndexOrThrow(IvaTabela.tipo)) + ""));
                taxTableEntry.appendChild(taxCode);

                Element description = saftxml.createElement("Description");
                description.appendChild(saftxml.createTextNode("IVA " + iva.getString(iva.getColumnIndexOrThrow(IvaTabela.espaco)) + " " + iva.getString(iva.getColumnIndexOrThrow(IvaTabela.tipo))));
                taxTableEntry.appendChild(description);

                Element taxPercentage = saftxml.createElement("TaxPercentage");
                // Every '%' is removed from the stored rate text, so '23%' becomes '23'. The
                // line-level Tax blocks of invoices and work documents instead drop only the last
                // character of column 1.
                taxPercentage.appendChild(saftxml.createTextNode(iva.getString(iva.getColumnIndexOrThrow(IvaTabela.descri)).replace("%", "") + ""));
                taxTableEntry.appendChild(taxPercentage);
            }
            iva.close();

            // Source documents

            Element sourceDocuments = saftxml.createElement("SourceDocuments");
            // SourceDocuments holds SalesInvoices and MovementOfGoods, then WorkingDocuments when
            // any work documents exist, then Payments when any receipts exist, in that order.
            auditfile.appendChild(sourceDocuments);

            Element salesInvoices = saftxml.createElement("SalesInvoices");
            sourceDocuments.appendChild(salesInvoices);

            // First of two runs of the same query with the same arguments. This pass only sums the
            // section totals; cursornome below writes each Invoice.
            Cursor cursorfat2 = dvendaTabela.getFaturasDatasTipos(dataini, datafin, periodo);

            Element numberOfEntries = saftxml.createElement("NumberOfEntries");
            // NumberOfEntries is the raw row count of the query, so it includes rows with situacao
            // 2 or -1 that the totals below leave out.
            numberOfEntries.appendChild(saftxml.createTextNode(cursorfat2.getCount() + ""));
            salesInvoices.appendChild(numberOfEntries);

            // credito sums the net values of non-NC documents and debito those of NC documents.
            // Both go into TotalCredit and TotalDebit and into the success message.
            double credito = 0;
            double debito = 0;

            while (cursorfat2.moveToNext()) {
                // Rows with situacao 2 or -1 add nothing to the totals. Rows with situacao 2 are
                // still written below as an Invoice with status 'A'; rows with -1 are not written
                // at all.
                if (cursorfat2.getInt(cursorfat2.getColumnIndexOrThrow(DvendaTabela.situacao)) != 2 && cursorfat2.getInt(cursorfat2.getColumnIndexOrThrow(DvendaTabela.situacao)) != -1) {
                    auxiliar = 0;
                    // The document's lines are fetched by its ID column. Every line counts in this
                    // pass, with no filter on product code or description.
                    Cursor produto = ddvendaTabela.getProdutosFat2(cursorfat2.getInt(cursorfat2.getColumnIndexOrThrow(DvendaTabela.ID)));

                    while (produto.moveToNext()) {

                        Log.i("Faturas", "saftCompleto: " + produto.getString(produto.getColumnIndexOrThrow("tipo")) + " / " + produto.getString(produto.getColumnIndexOrThrow("nrdoc")));

                        double duP, quant, valorsemdesc;
                        // comiva 0 means valoru has no VAT in it; otherwise the discounted price
                        // is divided by 1 plus the rate below. Both branches first apply the line
                        // desconto and then the document descfp, each as a percentage of the
                        // running unit price. For example, valoru 10, desconto 10 and descfp 5
                        // give 10 - 1 = 9, then 9 - 0.45 = 8.55.
                        if (produto.getInt(produto.getColumnIndexOrThrow("comiva")) == 0) {
                            duP = produto.getDouble(produto.getColumnIndexOrThrow("valoru"));
                            quant = produto.getDouble(produto.getColumnIndexOrThrow("qt"));
                            valorsemdesc = duP - ((produto.getDouble(produto.getColumnIndexOrThrow("desconto")) / 100) * duP);
                            valorsemdesc = valorsemdesc - (cursorfat2.getDouble(cursorfat2.getColumnIndexOrThrow(DvendaTabela.descfp)) / 100) * valorsemdesc;
                        } else {
                            duP = produto.getDouble(produto.getColumnIndexOrThrow("valoru"));
                            quant = produto.getDouble(produto.getColumnIndexOrThrow("qt"));
                            valorsemdesc = duP - ((produto.getDouble(produto.getColumnIndexOrThrow("desconto")) / 100) * duP);
                            valorsemdesc = valorsemdesc - (cursorfat2.getDouble(cursorfat2.getColumnIndexOrThrow(DvendaTabela.descfp)) / 100) * valorsemdesc;
                            // The rate from retornaIVA is used as a fraction here. A discounted
                            // price of 12.30 at a rate of 0.23 becomes 12.30 / 1.23 = 10.00 before
                            // the quantity is applied.
                            double taxprod = DadosApp.retornaIVA(produto.getInt(produto.getColumnIndexOrThrow("IVA_CODIGO")), myApplication);
                            valorsemdesc = valorsemdesc / (1 + taxprod);
                        }
                        // Net unit value times quantity; for example, 8.55 × 2 adds 17.10. descfv,
                        // which the invoice lines subtract, does not enter this sum, while descfp,
                        // which the invoice lines do not apply, does.
                        auxiliar += valorsemdesc * quant;

                    }
                    produto.close();
                    // NC documents count toward debit and every other type toward credit. The same
                    // split decides between DebitAmount and CreditAmount on each line below.
                    if (cursorfat2.getString(cursorfat2.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("NC")) {
                        debito = debito + auxiliar;
                    } else {
                        credito = credito + auxiliar;
                    }


                }
            }
            cursorfat2.close();
            Log.i("totais", "Credito: " + credito + "\nDebito" + debito);
            Element totalDebit = saftxml.createElement("TotalDebit");
            // The formatted text has commas turned into dots and whitespace removed, so a decimal
            // comma or grouping space still gives a dotted number; '1 234,50' becomes '1234.50'.
            totalDebit.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(debito).replace(',', '.').replaceAll("\\s+", "") + ""));
            salesInvoices.appendChild(totalDebit);
            Element totalCredit = saftxml.createElement("TotalCredit");
            totalCredit.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(credito).replace(',', '.').replaceAll("\\s+", "") + ""));
            salesInvoices.appendChild(totalCredit);

            // Second run of the same query. Here only situacao -1 is skipped, so every other row,
            // including situacao 2, produces one Invoice with its lines and totals.
            Cursor cursornome = dvendaTabela.getFaturasDatasTipos(dataini, datafin, periodo);
            while (cursornome.moveToNext()) {
                if (cursornome.getInt(cursornome.getColumnIndexOrThrow(DvendaTabela.situacao)) != -1) {
                    Element invoice = saftxml.createElement("Invoice");
                    salesInvoices.appendChild(invoice);

                    Element invoiceNo = saftxml.createElement("InvoiceNo");
                    // InvoiceNo joins columns 1, 2 and 3, read by position, as '<type>
                    // <series>/<number>'; type A, series 1 and number 15 give 'A 1/15'. Column 1
                    // also feeds InvoiceType below.
                    invoiceNo.appendChild(saftxml.createTextNode(cursornome.getString(1) + " " + cursornome.getString(2) + "/" + cursornome.getString(3)));
                    invoice.appendChild(invoiceNo);

                    Element atcud = saftxml.createElement("ATCUD");
                    // The serie column must parse as an integer, or NumberFormatException leaves
                    // the method. Each series row whose doc equals this document's type and whose
                    // validacao is non-empty overwrites auxiliarcud, so the last matching row
                    // wins. With no match the ATCUD stays '0'.
                    Cursor cursorSerie = new SeriesTabela(myApplication.getDb()).getSerie(Integer.parseInt(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.serie))));
                    String auxiliarcud = "0";
                    if (cursorSerie.getCount() > 0)
                        while (cursorSerie.moveToNext())
                            if (cursorSerie.getString(cursorSerie.getColumnIndexOrThrow("doc")).equals(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.tipo))))
                                if (cursorSerie.getString(cursorSerie.getColumnIndexOrThrow("validacao")) != null)
                                    if (!cursorSerie.getString(cursorSerie.getColumnIndexOrThrow("validacao")).isEmpty())
                                        auxiliarcud = cursorSerie.getString(cursorSerie.getColumnIndexOrThrow("validacao"));
                    cursorSerie.close();
                    atcud.appendChild(saftxml.createTextNode(auxiliarcud + ""));
                    invoice.appendChild(atcud);

                    Element documentStatus = saftxml.createElement("DocumentStatus");
                    invoice.appendChild(documentStatus);

                    Element invoiceStatus = saftxml.createElement("InvoiceStatus");
                    // situacao 1 gives 'N', 2 gives 'A' and 3 gives 'F'. Any other value, such as
                    // 0, also gives 'N'.
                    if (cursornome.getInt(cursornome.getColumnIndexOrThrow(DvendaTabela.situacao)) == 1)
                        invoiceStatus.appendChild(saftxml.createTextNode("N"));
                    else if (cursornome.getInt(cursornome.getColumnIndexOrThrow(DvendaTabela.situacao)) == 2)
                        invoiceStatus.appendChild(saftxml.createTextNode("A"));
                    else if (cursornome.getInt(cursornome.getColumnIndexOrThrow(DvendaTabela.situacao)) == 3)
                        invoiceStatus.appendChild(saftxml.createTextNode("F"));
                    else
                        invoiceStatus.appendChild(saftxml.createTextNode("N"));

                    documentStatus.appendChild(invoiceStatus);

                    String time;
                    int i;

                    // The status stamp is taken from nrordema when it is not null, and from
                    // nrordeme otherwise. An empty nrordema still counts as present.
                    if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.nrordema)) != null)
                        i = cursornome.getColumnIndexOrThrow(DvendaTabela.nrordema);
                    else
                        i = cursornome.getColumnIndexOrThrow(DvendaTabela.nrordeme);
                    time = cursornome.getString(i);

                    String hour = "";
                    if (time != null) {
                        // Part 0 of the stamp, with '/' turned into '-', is used as the date, and
                        // part 1 is used as the time. With no stamp both stay empty, so
                        // InvoiceStatusDate is just 'T'.
                        hour = DadosApp.getNrOrdemInfo(mContext, time, 0).replace("/", "-");
                        time = DadosApp.getNrOrdemInfo(mContext, time, 1);
                    } else
                        time = "";


                    // nrordemc supplies InvoiceDate, SystemEntryDate, the TaxPointDate of every
                    // line and both SourceID values. When it is null, the two date parts become
                    // empty strings.
                    String nrOrdemC = cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.nrordemc));
                    String date1, date2;
                    if (nrOrdemC != null) {
                        date1 = DadosApp.getNrOrdemInfo(mContext, nrOrdemC, 0).replace("/", "-");
                        date2 = DadosApp.getNrOrdemInfo(mContext, nrOrdemC, 1);
                    } else
                        date1 = date2 = "";

                    Element invoiceStatusDate = saftxml.createElement("InvoiceStatusDate");
                    invoiceStatusDate.appendChild(saftxml.createTextNode(hour + "T" + time));
                    documentStatus.appendChild(invoiceStatusDate);

                    Element sourceID1 = saftxml.createElement("SourceID");
                    // SourceID takes part 2 of nrordemc, here and again in the invoice's own
                    // SourceID below, so the two always match.
                    sourceID1.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, nrOrdemC, 2)));
                    documentStatus.appendChild(sourceID1);

                    Element sourceBilling = saftxml.createElement("SourceBilling");
                    // SourceBilling is 'P' for every document in every section.
                    sourceBilling.appendChild(saftxml.createTextNode("P"));
                    documentStatus.appendChild(sourceBilling);

                    Element hashInvoice = saftxml.createElement("Hash");
                    // The hash is concatenated with '', so a null hash is written as the text
                    // 'null', and HashControl then reads '0'.
                    hashInvoice.appendChild(saftxml.createTextNode(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.hash)) + ""));
                    invoice.appendChild(hashInvoice);

                    Element hashControl = saftxml.createElement("HashControl");
                    // HashControl is '1' when a hash is present and '0' when it is null or empty.
                    // It is derived here, not read from a column.
                    if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.hash)) != null && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.hash)).isEmpty()) {
                        hashControl.appendChild(saftxml.createTextNode("1"));
                    } else {
                        hashControl.appendChild(saftxml.createTextNode("0"));
                    }
                    invoice.appendChild(hashControl);

                    Element invoiceDate = saftxml.createElement("InvoiceDate");
                    // InvoiceDate is the date part of nrordemc, not of the status stamp. When
                    // nrordemc is null it is written empty.
                    invoiceDate.appendChild(saftxml.createTextNode(date1 + ""));
                    invoice.appendChild(invoiceDate);

                    Element invoiceType = saftxml.createElement("InvoiceType");
                    // retornaTipoDocSaft maps the internal type from column 1 to the text written
                    // as InvoiceType.
                    invoiceType.appendChild(saftxml.createTextNode(DadosApp.retornaTipoDocSaft(cursornome.getString(1)) + ""));
                    invoice.appendChild(invoiceType);

                    // SpecialRegimes always holds its three indicators at '0': self-billing, cash
                    // VAT scheme and third-party billing.
                    Element specialRegimes = saftxml.createElement("SpecialRegimes");
                    invoice.appendChild(specialRegimes);

                    Element selfBillingIndicator = saftxml.createElement("SelfBillingIndicator");
                    selfBillingIndicator.appendChild(saftxml.createTextNode("0"));
                    specialRegimes.appendChild(selfBillingIndicator);

                    Element cashVATSchemeIndicator = saftxml.createElement("CashVATSchemeIndicator");
                    cashVATSchemeIndicator.appendChild(saftxml.createTextNode("0"));
                    specialRegimes.appendChild(cashVATSchemeIndicator);

                    Element thirdPartiesBillingIndicator = saftxml.createElement("ThirdPartiesBillingIndicator");
                    thirdPartiesBillingIndicator.appendChild(saftxml.createTextNode("0"));
                    specialRegimes.appendChild(thirdPartiesBillingIndicator);

                    Element sourceID2 = saftxml.createElement("SourceID");
                    sourceID2.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, nrOrdemC, 2)));
                    invoice.appendChild(sourceID2);

                    Element systemEntryDate = saftxml.createElement("SystemEntryDate");
                    // SystemEntryDate joins the date and time from nrordemc with 'T'. When
                    // nrordemc is null it is 'T' alone.
                    systemEntryDate.appendChild(saftxml.createTextNode(date1 + "T" + date2));
                    invoice.appendChild(systemEntryDate);

                    Element customerID = saftxml.createElement("CustomerID");
                    // CustomerID follows the customer list's rule. Null, empty or 999999990 gives
                    // FINAL. Otherwise it is the client's table ID when a record has this tax
                    // number, or else the tax number itself, matching the fallback Customer
                    // written for that case.
                    if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.contrib)) != null && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.contrib)).equals("") && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.contrib)).equals("999999990")) {

                        // This local ClientesTabela hides the field of the same name for the rest
                        // of the block. It is built on the same shared database.
                        ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                        Cursor nome = clientesTabela.getDadosClienteNIF(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.contrib)));

                        if (nome.getCount() > 0) {
                            nome.moveToNext();

                            customerID.appendChild(saftxml.createTextNode(nome.getString(nome.getColumnIndexOrThrow(ClientesTabela.ID))));

                        } else {
                            customerID.appendChild(saftxml.createTextNode(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.contrib))));
                        }
                        nome.close();
                    } else {
                        customerID.appendChild(saftxml.createTextNode("FINAL"));
                    }
                    invoice.appendChild(customerID);

                    // FS documents get neither ShipTo nor ShipFrom; every other type gets both.
                    if (!cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FS")) {

                        Element shipTo = saftxml.createElement("ShipTo");
                        invoice.appendChild(shipTo);

                        Element deliveryDate = saftxml.createElement("DeliveryDate");
                        // DeliveryDate uses datad when it is set and not empty, and otherwise the
                        // invoice date from nrordemc.
                        if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.datad)) != null && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.datad)).isEmpty()) {
                            deliveryDate.appendChild(saftxml.createTextNode(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.datad))));
                        } else {
                            deliveryDate.appendChild(saftxml.createTextNode(date1 + ""));
                        }
                        shipTo.appendChild(deliveryDate);

                        Element address = saftxml.createElement("Address");
                        shipTo.appendChild(address);

                        Element addressDetailD = saftxml.createElement("AddressDetail");
                        // The ShipTo address reads localD, localid, cpd and paisd. ShipFrom reads
                        // localc, localic and cpc, but takes its country from pais. Each null or
                        // empty value falls back to a fixed placeholder.
                        if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.localD)) != null && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.localD)).isEmpty()) {
                            addressDetailD.appendChild(saftxml.createTextNode(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.localD)) + ""));

                        } else {
                            addressDetailD.appendChild(saftxml.createTextNode("Desconhecido"));
                        }
                        address.appendChild(addressDetailD);

                        Element cityD = saftxml.createElement("City");
                        if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.localid)) != null && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.localid)).isEmpty()) {
                            cityD.appendChild(saftxml.createTextNode(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.localid)) + ""));

                        } else {
                            cityD.appendChild(saftxml.createTextNode("Desconhecido"));
                        }
                        address.appendChild(cityD);

                        Element postalCodeD = saftxml.createElement("PostalCode");
                        if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.cpd)) != null && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.cpd)).isEmpty()) {
                            postalCodeD.appendChild(saftxml.createTextNode(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.cpd)) + ""));

                        } else {
                            postalCodeD.appendChild(saftxml.createTextNode("Desconhecido"));
                        }
                        address.appendChild(postalCodeD);

                        Element countryD = saftxml.createElement("Country");
                        // A null or empty paisd falls back to "Desconhecido".
                        if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.paisd)) != null && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.paisd)).isEmpty()) {
                            countryD.appendChild(saftxml.createTextNode(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.paisd)) + ""));

                        } else {
                            countryD.appendChild(saftxml.createTextNode("Desconhecido"));
                        }
                        address.appendChild(countryD);


                        Element shipFrom = saftxml.createElement("ShipFrom");
                        invoice.appendChild(shipFrom);

                        Element departureDate = saftxml.createElement("DeliveryDate");
                        // ShipFrom's date element is also named DeliveryDate. It uses datac when
                        // set, and the invoice date otherwise.
                        if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.datac)) != null && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.datac)).isEmpty()) {
                            departureDate.appendChild(saftxml.createTextNode(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.datac))));
                        } else {
                            departureDate.appendChild(saftxml.createTextNode(date1 + ""));
                        }
                        shipFrom.appendChild(departureDate);

                        Element address2 = saftxml.createElement("Address");
                        shipFrom.appendChild(address2);

                        Element addressDetailc = saftxml.createElement("AddressDetail");
                        if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.localc)) != null && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.localc)).isEmpty())
                            addressDetailc.appendChild(saftxml.createTextNode(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.localc)) + ""));
                        else
                            addressDetailc.appendChild(saftxml.createTextNode("Desconhecido"));
                        address2.appendChild(addressDetailc);

                        Element cityc = saftxml.createElement("City");
                        if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.localic)) != null && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.localic)).isEmpty())
                            cityc.appendChild(saftxml.createTextNode(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.localic)) + ""));
                        else
                            cityc.appendChild(saftxml.createTextNode("Deconhecido"));
                        address2.appendChild(cityc);

                        Element postalCodec = saftxml.createElement("PostalCode");
                        if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.cpc)) != null && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.cpc)).isEmpty())
                            postalCodec.appendChild(saftxml.createTextNode(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.cpc)) + ""));
                        else
                            postalCodec.appendChild(saftxml.createTextNode("Desconhecido"));
                        address2.appendChild(postalCodec);

                        Element countryc = saftxml.createElement("Country");
                        if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.pais)) != null && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.pais)).isEmpty())
                            countryc.appendChild(saftxml.createTextNode(cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.pais)) + ""));
                        else
                            countryc.appendChild(saftxml.createTextNode("Desconhecido"));
                        address2.appendChild(countryc);

                    }

                    // Lines of this invoice, by the ID in column 0 read by position. The totals
                    // pass used the same document's ID column.
                    Cursor cursorproduto = ddvendaTabela.getProdutosFat2(cursornome.getInt(0));
                    // ivaFatura sums the VAT of the lines written for this invoice. It becomes
                    // TaxPayable and is subtracted from the stored total to give NetTotal.
                    double ivaFatura = 0;
                    if (cursorproduto.getCount() > 0) {
                        // linha counts only the lines actually written, so skipped rows leave no
                        // gaps in LineNumber.
                        int linha = 1;
                        while (cursorproduto.moveToNext()) {
                            // Lines with no product code, or whose description contains 'Produtos
                            // relacionados com ', are left out of this invoice's lines and its tax
                            // sum. They did count in the section totals above.
                            if (cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("codigo_produto")) != null && !cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("codigo_produto")).equals("") && !cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("descri")).contains("Produtos relacionados com ")) {
                                Element line = saftxml.createElement("Line");
                                invoice.appendChild(line);

                                Element lineNumber = saftxml.createElement("LineNumber");
                                lineNumber.appendChild(saftxml.createTextNode(linha + ""));
                                line.appendChild(lineNumber);

                                // OrderReferences is added only to NC lines that carry an origin
                                // type, naming the origin as '<tipoo> <serieo>/<nrdoco>', for
                                // example 'A 1/7'. The same text appears again in References after
                                // TaxPointDate.
                                if (cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("tipoo")) != null && !cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("tipoo")).isEmpty()) {
                                    if (cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("tipo")).equals("NC")) {
                                        Element orderReferences = saftxml.createElement("OrderReferences");
                                        line.appendChild(orderReferences);

                                        Element orderingNumber = saftxml.createElement("OriginatingON");
                                        orderingNumber.appendChild(saftxml.createTextNode(cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("tipoo")) + " " + cursorproduto.getInt(cursorproduto.getColumnIndexOrThrow("serieo")) + "/" + cursorproduto.getInt(cursorproduto.getColumnIndexOrThrow("nrdoco"))));
                                        orderReferences.appendChild(orderingNumber);
                                    }
                                }

                                Element productCode = saftxml.createElement("ProductCode");
                                productCode.appendChild(saftxml.createTextNode(cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("codigo_produto")) + ""));
                                line.appendChild(productCode);

                                Element productDescription = saftxml.createElement("ProductDescription");
                                productDescription.appendChild(saftxml.createTextNode(cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("descri")) + ""));
                                line.appendChild(productDescription);

                                Element quantity = saftxml.createElement("Quantity");
                                // Quantity is written as the stored text of qt, without
                                // formatting.
                                quantity.appendChild(saftxml.createTextNode(cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("qt")) + ""));
                                line.appendChild(quantity);

                                // retornaUnidade maps the numeric unit code to the text written as
                                // UnitOfMeasure.
                                String unidade = DadosApp.retornaUnidade(cursorproduto.getInt(cursorproduto.getColumnIndexOrThrow("unidade")));

                                Element unitOfMeasure = saftxml.createElement("UnitOfMeasure");
                                unitOfMeasure.appendChild(saftxml.createTextNode(unidade + ""));
                                line.appendChild(unitOfMeasure);


                                double du, qt, desconto, df, ivaDaLinha, unitPrice, valorLiquido, aux, taxprodutos, valorlin;

                                // There are two ways to reach the net line value. When comiva is
                                // non-zero the VAT is split out of the gross; when it is 0 the VAT
                                // is added on top. Both subtract descfv from the line value, and
                                // the document descfp used in the totals pass is not applied here.
                                if (cursorproduto.getInt(cursorproduto.getColumnIndexOrThrow("comiva")) != 0) {
                                    // Price includes VAT: split the VAT out of the discounted line value
                                    qt = cursorproduto.getDouble(cursorproduto.getColumnIndexOrThrow("qt"));
                                    // du here is the gross of the whole line, valoru times qt, not
                                    // a unit price.
                                    du = cursorproduto.getDouble(cursorproduto.getColumnIndexOrThrow("valoru")) * qt;
                                    desconto = (cursorproduto.getDouble(cursorproduto.getColumnIndexOrThrow("desconto")) / 100) * du;
                                    aux = du - desconto - cursorproduto.getDouble(cursorproduto.getColumnIndexOrThrow("descfv"));
                                    taxprodutos = DadosApp.retornaIVA(cursorproduto.getInt(cursorproduto.getColumnIndexOrThrow("IVA_CODIGO")), myApplication);
                                    // The VAT inside a gross amount is aux - aux / (1 + rate). For
                                    // example, qt 2, valoru 6.15, no discounts and rate 0.23 give
                                    // aux 12.30, VAT 2.30 and valorLiquido 10.00.
                                    ivaDaLinha = aux - aux / (1 + taxprodutos);
                                    ivaFatura = ivaFatura + ivaDaLinha;
                                    valorLiquido = aux - ivaDaLinha;
                                    // df and valorlin are set to 0, so a VAT-inclusive line never
                                    // gets a SettlementAmount, even when descfv or desconto is
                                    // non-zero.
                                    df = 0;
                                    valorlin = 0;

                                } else {

                                    // For a net price, desconto is the percentage taken from each
                                    // unit price, and it is subtracted from the line value, as is
                                    // descfv. For example, qt 2, du 10, desconto 10% and descfv 0
                                    // give aux = 20 - 2 = 18.
                                    qt = cursorproduto.getDouble(cursorproduto.getColumnIndexOrThrow("qt"));
                                    // In this branch du is the unit price, and the percentage
                                    // discount is taken from the whole line value.
                                    du = cursorproduto.getDouble(cursorproduto.getColumnIndexOrThrow("valoru"));
                                    desconto = du * qt * (cursorproduto.getDouble(cursorproduto.getColumnIndexOrThrow("desconto")) / 100);
                                    df = cursorproduto.getDouble(cursorproduto.getColumnIndexOrThrow("descfv"));

                                    int taxaiva = cursorproduto.getInt(cursorproduto.getColumnIndexOrThrow("IVA_CODIGO"));

                                    // aux is the net value of the whole line. unitPrice spreads it
                                    // back over qt, so qt must not be 0.
                                    aux = (qt * du) - desconto - df;
                                    unitPrice = aux / qt;

                                    // ivaDaLinha holds the gross line value here, the net times 1
                                    // plus the rate, and only its difference from the net is added
                                    // to ivaFatura. With aux 18 from the example above and rate
                                    // 0.23, the gross is 22.14 and the tax is 4.14.
                                    ivaDaLinha = (DadosApp.retornaIVA(taxaiva, myApplication) + 1) * unitPrice * qt;
                                    // valorlin is the desconto percentage of that gross value: 10
                                    // % of 22.14 is 2.214. It is later added to df to form
                                    // SettlementAmount.
                                    valorlin = cursorproduto.getDouble(cursorproduto.getColumnIndexOrThrow("desconto")) / 100 * ivaDaLinha;
                                    ivaFatura = ivaFatura + (ivaDaLinha - unitPrice * qt);
                                    valorLiquido = aux;

                                }
                                Element unitPrice2 = saftxml.createElement("UnitPrice");
                                // UnitPrice is the net line value divided by qt; net 18 over qt 2
                                // gives 9. When the formatted quotient reads 'NaN', a formatted 0
                                // is written instead.
                                if (DadosApp.formatoPrecoSAFT.format(valorLiquido / qt).replace(',', '.').replaceAll("\\s+", "").equals("NaN"))
                                    unitPrice2.appendChild(saftxml.createTextNode(DadosApp.formatoPrecoSAFT.format(0).replace(",", ".") + ""));
                                else
                                    unitPrice2.appendChild(saftxml.createTextNode(DadosApp.formatoPrecoSAFT.format(valorLiquido / qt).replace(',', '.').replaceAll("\\s+", "") + ""));
                                line.appendChild(unitPrice2);

                                Element taxPointDate = saftxml.createElement("TaxPointDate");
                                // TaxPointDate is the invoice date from nrordemc, the same for
                                // every line of the document.
                                taxPointDate.appendChild(saftxml.createTextNode(date1 + ""));
                                line.appendChild(taxPointDate);

                                // References repeats the origin for NC lines that have one. Lines
                                // of other types never get it.
                                if (cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("tipo")).equals("NC")) {
                                    if (cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("tipoo")) != null && !cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("tipoo")).isEmpty()) {

                                        Element referencesNC = saftxml.createElement("References");
                                        line.appendChild(referencesNC);

                                        Element referencesNcNumber = saftxml.createElement("Reference");
                                        referencesNcNumber.appendChild(saftxml.createTextNode(cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("tipoo")) + " " + cursorproduto.getInt(cursorproduto.getColumnIndexOrThrow("serieo")) + "/" + cursorproduto.getInt(cursorproduto.getColumnIndexOrThrow("nrdoco"))));
                                        referencesNC.appendChild(referencesNcNumber);
                                    }
                                }

                                Element descri = saftxml.createElement("Description");
                                // An empty description becomes 'Desconhecido'. Otherwise the text
                                // is read from column 1 by position, not through the 'descri'
                                // name. A null description would throw on isEmpty.
                                if (cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("descri")).isEmpty())
                                    descri.appendChild(saftxml.createTextNode("Desconhecido"));
                                else
                                    descri.appendChild(saftxml.createTextNode(cursorproduto.getString(1) + ""));
                                line.appendChild(descri);

                                // The amount side follows the document's type: NC lines use
                                // DebitAmount and all others use CreditAmount, the same split as
                                // the section totals.
                                if (cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("NC")) {
                                    Element debitAmount = saftxml.createElement("DebitAmount");
                                    debitAmount.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(valorLiquido).replace(',', '.').replaceAll("\\s+", "") + ""));
                                    line.appendChild(debitAmount);
                                } else {
                                    Element creditAmount = saftxml.createElement("CreditAmount");
                                    creditAmount.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(valorLiquido).replace(',', '.').replaceAll("\\s+", "") + ""));
                                    line.appendChild(creditAmount);
                                }

                                String motivo = "";
                                boolean resultado = false;
                                // A document-level exemption reason takes precedence; the line's
                                // motivo is consulted only when the document's is empty or 'Sem'.
                                // Both columns must be non-null, because equals is called on them
                                // directly.
                                if (!cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.motivo)).equals("") && !cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.motivo)).equals("Sem")) {
                                    resultado = true;
                                    motivo = cursornome.getString(cursornome.getColumnIndexOrThrow(DvendaTabela.motivo));
                                }


                                if (!resultado)
                                    if (!cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("motivo")).equals("") && !cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("motivo")).equals("Sem")) {
                                        resultado = true;
                                        motivo = cursorproduto.getString(cursorproduto.getColumnIndexOrThrow("motivo"));
                                    }

                                Element tax = saftxml.createElement("Tax");
                                line.appendChild(tax);

                                Element taxType = saftxml.createElement("TaxType");
                                taxType.appendChild(saftxml.createTextNode("IVA"));
                                tax.appendChild(taxType);

                                // Exempt lines use VAT code 1
                                int ivlin;
                                if (resultado)
                                    ivlin = 1;
                                else
                                    ivlin = cursorproduto.getInt(cursorproduto.getColumnIndexOrThrow("IVA_CODIGO"));

                                // The rate of the chosen code is formatted with formatoIVA and
                                // used to find the VAT row; when no row matches, Tax holds only
                                // TaxType. Columns 2 and 3 give region and code, and column 1
                                // loses its last character, so '23%' gives '23'.
                                Cursor iva2 = ivaTabela.getIva(DadosApp.formatoIVA.format(DadosApp.retornaIVA(ivlin, myApplication)));
                                if (iva2.getCount() > 0) {

                                    iva2.moveToNext();

                                    Element taxCountryRegion = saftxml.createElement("TaxCountryRegion");
                                    taxCountryRegion.appendChild(saftxml.createTextNode(iva2.getString(2) + ""));
                                    tax.appendChild(taxCountryRegion);

                                    Element taxCode = saftxml.createElement("TaxCode");
                                    taxCode.appendChild(saftxml.createTextNode(iva2.getString(3) + ""));
                                    tax.appendChild(taxCode);

                                    Element taxPercentage = saftxml.createElement("TaxPercentage");
                                    taxPercentage.appendChild(saftxml.createTextNode(iva2.getString(1).substring(0, iva2.getString(1).length() - 1) + ""));
                                    tax.appendChild(taxPercentage);
                                }
                                iva2.close();

                                if (resultado) {

                                    SQLiteDatabase con = myApplication.getDb();
                                    // getMotivo turns the stored reason into the text written as
                                    // TaxExemptionReason, while the stored reason itself is
                                    // written as TaxExemptionCode.
                                    String codmotivo = new MotivosIsencaoTabela(con).getMotivo(motivo);

                                    Element taxExemptionReason = saftxml.createElement("TaxExemptionReason");
                                    taxExemptionReason.appendChild(saftxml.createTextNode(codmotivo));
                                    line.appendChild(taxExemptionReason);

                                    Element taxExemptionCode = saftxml.createElement("TaxExemptionCode");
                                    taxExemptionCode.appendChild(saftxml.createTextNode(motivo));
                                    line.appendChild(taxExemptionCode);

                                }

                                // SettlementAmount appears only when descfv or the desconto share
                                // of the gross is positive, and it holds their sum: 0 + 2.214 in
                                // the example above.
                                if (df > 0 || valorlin > 0) {
                                    Element settlementAmount = saftxml.createElement("SettlementAmount");
                                    settlementAmount.appendChild(saftxml.createTextNode(DadosApp.formatoPrecoSAFT.format(df + valorlin).replace(",", ".").replaceAll("\\s+", "") + ""));
                                    line.appendChild(settlementAmount);
                                }
                                // Incremented only for written lines.
                                linha++;
                            }
                        }
                    }
                    cursorproduto.close();


                    Element documentTotals = saftxml.createElement("DocumentTotals");
                    invoice.appendChild(documentTotals);

                    Element taxPayable = saftxml.createElement("TaxPayable");
                    taxPayable.appendChild(saftxml.createTextNode(DadosApp.formatoPrecoSAFT.format(ivaFatura).replace(',', '.').replaceAll("\\s+", "") + ""));
                    documentTotals.appendChild(taxPayable);

                    Element netTotal = saftxml.createElement("NetTotal");
                    // NetTotal is the stored document total less the summed line VAT, and
                    // GrossTotal is the stored total itself. Before rounding, Net plus Tax
                    // therefore equals Gross, whatever the line amounts are.
                    TotalNet = cursornome.getDouble(cursornome.getColumnIndexOrThrow(DvendaTabela.total)) - ivaFatura;
                    netTotal.appendChild(saftxml.createTextNode(DadosApp.formatoPrecoSAFT.format(TotalNet).replace(",", ".").replaceAll("\\s+", "") + ""));
                    documentTotals.appendChild(netTotal);

                    Element grossTotal = saftxml.createElement("GrossTotal");
                    TotalGrossEnc = cursornome.getDouble(cursornome.getColumnIndexOrThrow(DvendaTabela.total));
                    grossTotal.appendChild(saftxml.createTextNode(DadosApp.formatoPrecoSAFT.format(TotalGrossEnc).replace(",", ".").replaceAll("\\s+", "") + ""));
                    documentTotals.appendChild(grossTotal);

                    Log.i("TAG", "Imposto: " + ivaFatura);
                    Log.i("TAG", "Incidencia: " + (cursornome.getDouble(cursornome.getColumnIndexOrThrow(DvendaTabela.total)) - ivaFatura));
                    Log.i("TAG", "TOTAL: " + cursornome.getDouble(cursornome.getColumnIndexOrThrow(DvendaTabela.total)));
                }
            }
            cursornome.close();


            // MOVEMENT OF GOODS

            Element movementOfGoods = saftxml.createElement("MovementOfGoods");
            // MovementOfGoods is always written, even when the range has no movement documents; in
            // that case it holds only the two zero summaries.
            sourceDocuments.appendChild(movementOfGoods);

            // Created now but appended after the counting pass, so both summary elements come
            // before every StockMovement.
            Element NumberOfMovementLines = saftxml.createElement("NumberOfMovementLines");
            Element TotalQuantityIssued = saftxml.createElement("TotalQuantityIssued");
            int totalLinhasMovimento = 0;
            double totalQuantidadeMovimentos = 0;

            // First run of the movement query. It only counts lines and sums quantities for the
            // two summary elements.
            Cursor cursorMovs = new DvendaTabela(myApplication.getDb()).getFaturasDatasTiposMovs(dataini, datafin, periodo);

            if (cursorMovs.getCount() > 0) {
                while (cursorMovs.moveToNext()) {
                    // The count reads lines through getProdutos, while the detail pass uses
                    // getProdutosFat2 on the same document ID. The two queries must return the
                    // same lines for the count to equal the number of written Line elements.
                    Cursor cursorMovLinhas = new DdvendaTabela(myApplication.getDb()).getProdutos(cursorMovs.getInt(cursorMovs.getColumnIndexOrThrow(DvendaTabela.ID)));
                    if (cursorMovLinhas.getCount() > 0) {
                        while (cursorMovLinhas.moveToNext()) {
                            // The count and sum leave out lines whose description contains
                            // "Referente", lines with no product code and lines without a
                            // positive quantity, the same lines the detail pass below leaves out.
                            if (!cursorMovLinhas.getString(cursorMovLinhas.getColumnIndexOrThrow("descri")).contains("Referente") && !StringUtils.isEmpty(cursorMovLinhas.getString(cursorMovLinhas.getColumnIndexOrThrow("codigo_produto"))) && cursorMovLinhas.getDouble(cursorMovLinhas.getColumnIndexOrThrow("qt")) > 0) {
                                totalLinhasMovimento++;
                                totalQuantidadeMovimentos += cursorMovLinhas.getDouble(cursorMovLinhas.getColumnIndexOrThrow("qt"));
                            }
                        }
                    }

                    if (cursorMovLinhas != null)
                        cursorMovLinhas.close();
                }

                NumberOfMovementLines.appendChild(saftxml.createTextNode(totalLinhasMovimento + ""));
                movementOfGoods.appendChild(NumberOfMovementLines);

                // TotalQuantityIssued is the plain double text; for example, 2 + 1.5 gives '3.5'.
                // With no movement documents it is the literal '0.000'.
                TotalQuantityIssued.appendChild(saftxml.createTextNode(totalQuantidadeMovimentos + ""));
                movementOfGoods.appendChild(TotalQuantityIssued);

            } else {
                NumberOfMovementLines.appendChild(saftxml.createTextNode("0"));
                movementOfGoods.appendChild(NumberOfMovementLines);

                TotalQuantityIssued.appendChild(saftxml.createTextNode("0.000"));
                movementOfGoods.appendChild(TotalQuantityIssued);
            }

            if (cursorMovs != null)
                cursorMovs.close();


            // The same query runs again for the detail pass, because the first cursor has been
            // closed.
            cursorMovs = new DvendaTabela(myApplication.getDb()).getFaturasDatasTiposMovs(dataini, datafin, periodo);

            if (cursorMovs.getCount() > 0) {
                while (cursorMovs.moveToNext()) {

                    Element stockMovement = saftxml.createElement("StockMovement");
                    movementOfGoods.appendChild(stockMovement);

                    Element docNumberMove = saftxml.createElement("DocumentNumber");
                    // DocumentNumber is '<tipo> <serie>/<nrdoc>' with serie and nrdoc read as
                    // ints, for example 'A 2/40'.
                    docNumberMove.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.tipo)) + " " + cursorMovs.getInt(cursorMovs.getColumnIndexOrThrow(DvendaTabela.serie)) + "/" + cursorMovs.getInt(cursorMovs.getColumnIndexOrThrow(DvendaTabela.nrdoc))));
                    stockMovement.appendChild(docNumberMove);

                    Element atcudmov = saftxml.createElement("ATCUD");
                    // Same ATCUD lookup as for invoices: serie must parse as an integer, the last
                    // matching series row with a non-empty validacao wins, and '0' is the default.
                    Cursor cursorSerie = new SeriesTabela(myApplication.getDb()).getSerie(Integer.parseInt(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.serie))));
                    String auxiliarcud = "0";
                    if (cursorSerie.getCount() > 0)
                        while (cursorSerie.moveToNext())
                            if (cursorSerie.getString(cursorSerie.getColumnIndexOrThrow("doc")).equals(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.tipo))))
                                if (cursorSerie.getString(cursorSerie.getColumnIndexOrThrow("validacao")) != null)
                                    if (!cursorSerie.getString(cursorSerie.getColumnIndexOrThrow("validacao")).isEmpty())
                                        auxiliarcud = cursorSerie.getString(cursorSerie.getColumnIndexOrThrow("validacao"));
                    atcudmov.appendChild(saftxml.createTextNode(auxiliarcud + ""));
                    cursorSerie.close();
                    stockMovement.appendChild(atcudmov);

                    Element documentStatusMove = saftxml.createElement("DocumentStatus");
                    stockMovement.appendChild(documentStatusMove);

                    Element stockmovementStatus = saftxml.createElement("MovementStatus");

                    // Movement status: 2 gives 'A', 3 gives 'F' and anything else gives 'N'. No
                    // situacao is skipped in this section, so every row of the query becomes a
                    // StockMovement.
                    if (cursorMovs.getInt(cursorMovs.getColumnIndexOrThrow(DvendaTabela.situacao)) == 2) {
                        stockmovementStatus.appendChild(saftxml.createTextNode("A"));

                    } else if (cursorMovs.getInt(cursorMovs.getColumnIndexOrThrow(DvendaTabela.situacao)) == 3) {
                        stockmovementStatus.appendChild(saftxml.createTextNode("F"));

                    } else
                        stockmovementStatus.appendChild(saftxml.createTextNode("N"));


                    documentStatusMove.appendChild(stockmovementStatus);


                    String time;
                    int i;

                    // The status stamp is nrordema when it is not null, and nrordeme otherwise, as
                    // for invoices.
                    if (cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.nrordema)) != null) {
                        i = cursorMovs.getColumnIndexOrThrow(DvendaTabela.nrordema);
                        time = cursorMovs.getString(i);

                    } else {
                        i = cursorMovs.getColumnIndexOrThrow(DvendaTabela.nrordeme);
                        time = cursorMovs.getString(i);
                    }


                    // All four parts default to empty strings, so a missing stamp or a null
                    // nrordemc leaves just 'T' in the date-time elements.
                    String hour = "", time2 = "", date11 = "", date22 = "";
                    if (time != null) {
                        hour = DadosApp.getNrOrdemInfo(mContext, time, 0).replace("/", "-");
                        time2 = DadosApp.getNrOrdemInfo(mContext, time, 1);
                    }

                    String nrOrdemC = cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.nrordemc));
                    if (nrOrdemC != null) {
                        date11 = DadosApp.getNrOrdemInfo(mContext, nrOrdemC, 0).replace("/", "-");
                        date22 = DadosApp.getNrOrdemInfo(mContext, nrOrdemC, 1);
                    }


                    Element documentStatusDateMove = saftxml.createElement("MovementStatusDate");
                    documentStatusDateMove.appendChild(saftxml.createTextNode(hour + "T" + time2));
                    documentStatusMove.appendChild(documentStatusDateMove);

                    Element sourceIDOrder = saftxml.createElement("SourceID");
                    // The status SourceID takes part 2 of the status stamp, while the movement's
                    // own SourceID below takes it from nrordemc.
                    sourceIDOrder.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, time, 2)));
                    documentStatusMove.appendChild(sourceIDOrder);

                    Element sourceBillingMove = saftxml.createElement("SourceBilling");
                    sourceBillingMove.appendChild(saftxml.createTextNode("P"));
                    documentStatusMove.appendChild(sourceBillingMove);

                    Element hashInvoice2Move = saftxml.createElement("Hash");
                    // Hash and HashControl are both copied as stored. Here HashControl comes from
                    // the hashctrl column instead of being derived from the hash.
                    hashInvoice2Move.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.hash))));
                    stockMovement.appendChild(hashInvoice2Move);

                    Element hashControlMove = saftxml.createElement("HashControl");
                    hashControlMove.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.hashctrl))));
                    stockMovement.appendChild(hashControlMove);

                    Element stockmovementDate = saftxml.createElement("MovementDate");
                    stockmovementDate.appendChild(saftxml.createTextNode(date11 + ""));
                    stockMovement.appendChild(stockmovementDate);

                    Element stockmovementType = saftxml.createElement("MovementType");
                    // MovementType maps the stored type through retornaTipoDocSaft, as InvoiceType
                    // does.
                    stockmovementType.appendChild(saftxml.createTextNode(DadosApp.retornaTipoDocSaft(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.tipo)))));
                    stockMovement.appendChild(stockmovementType);

                    Element stockmovementEntryDate = saftxml.createElement("SystemEntryDate");
                    stockmovementEntryDate.appendChild(saftxml.createTextNode(date11 + "T" + date22));
                    stockMovement.appendChild(stockmovementEntryDate);

                    Element stockmovementCustomerID = saftxml.createElement("CustomerID");
                    // CustomerID is the stored tax number when set, and FINAL otherwise. No client
                    // lookup is made here, so a client with a record is named by tax number rather
                    // than table ID, and 999999990 is written as it is.
                    if (cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.contrib)) != null && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.contrib)).equals(""))
                        stockmovementCustomerID.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.contrib))));
                    else
                        stockmovementCustomerID.appendChild(saftxml.createTextNode("FINAL"));

                    stockMovement.appendChild(stockmovementCustomerID);


                    Element sourceIDStock = saftxml.createElement("SourceID");
                    sourceIDStock.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, nrOrdemC, 2)));
                    stockMovement.appendChild(sourceIDStock);

                    // Every movement gets both ShipTo and ShipFrom, whatever its type, with the
                    // same columns and fallbacks as non-FS invoices.
                    Element shipToMove = saftxml.createElement("ShipTo");
                    stockMovement.appendChild(shipToMove);

                    Element deliveryDateMove = saftxml.createElement("DeliveryDate");
                    if (cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.datad)) != null && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.datad)).isEmpty())
                        deliveryDateMove.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.datad))));
                    else
                        deliveryDateMove.appendChild(saftxml.createTextNode(date11 + ""));
                    shipToMove.appendChild(deliveryDateMove);

                    Element address5Move = saftxml.createElement("Address");
                    shipToMove.appendChild(address5Move);

                    Element addressDetail5Move = saftxml.createElement("AddressDetail");
                    if (cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.localD)) != null && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.localD)).isEmpty())
                        addressDetail5Move.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.localD))));
                    else
                        addressDetail5Move.appendChild(saftxml.createTextNode("Desconhecido"));
                    address5Move.appendChild(addressDetail5Move);

                    Element city5Move = saftxml.createElement("City");
                    if (cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.localid)) != null && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.localid)).isEmpty())
                        city5Move.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.localid))));
                    else
                        city5Move.appendChild(saftxml.createTextNode("Desconhecido"));
                    address5Move.appendChild(city5Move);

                    Element postalCode5Move = saftxml.createElement("PostalCode");
                    if (cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.cpd)) != null && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.cpd)).isEmpty())
                        postalCode5Move.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.cpd))));
                    else
                        postalCode5Move.appendChild(saftxml.createTextNode("Desconhecido"));
                    address5Move.appendChild(postalCode5Move);

                    Element country5Move = saftxml.createElement("Country");
                    // A null or empty paisd falls back to "Desconhecido".
                    if (cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.paisd)) != null && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.paisd)).isEmpty())
                        country5Move.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.paisd))));
                    else
                        country5Move.appendChild(saftxml.createTextNode("Desconhecido"));
                    address5Move.appendChild(country5Move);

                    Element shipfrom6Move = saftxml.createElement("ShipFrom");
                    stockMovement.appendChild(shipfrom6Move);

                    Element departureDate6Move = saftxml.createElement("DeliveryDate");
                    if (cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.datac)) != null && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.datac)).isEmpty())
                        departureDate6Move.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.datac))));
                    else
                        departureDate6Move.appendChild(saftxml.createTextNode(date11 + ""));
                    shipfrom6Move.appendChild(departureDate6Move);

                    Element address6Move = saftxml.createElement("Address");
                    shipfrom6Move.appendChild(address6Move);

                    Element addressDetail6Move = saftxml.createElement("AddressDetail");
                    if (cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.localc)) != null && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.localc)).isEmpty())
                        addressDetail6Move.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.localc))));
                    else
                        addressDetail6Move.appendChild(saftxml.createTextNode("Desconhecido"));
                    address6Move.appendChild(addressDetail6Move);

                    Element city6Move = saftxml.createElement("City");
                    if (cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.localic)) != null && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.localic)).isEmpty())
                        city6Move.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.localic))));
                    else
                        city6Move.appendChild(saftxml.createTextNode("Deconhecido"));
                    address6Move.appendChild(city6Move);

                    Element postalCode6Move = saftxml.createElement("PostalCode");
                    if (cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.cpc)) != null && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.cpc)).isEmpty())
                        postalCode6Move.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.cpc))));
                    else
                        postalCode6Move.appendChild(saftxml.createTextNode("Desconhecido"));
                    address6Move.appendChild(postalCode6Move);

                    Element country6Move = saftxml.createElement("Country");
                    if (cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.pais)) != null && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.pais)).isEmpty())
                        country6Move.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.pais))));
                    else
                        country6Move.appendChild(saftxml.createTextNode("Desconhecido"));
                    address6Move.appendChild(country6Move);


                    Element movementStartTime = saftxml.createElement("MovementStartTime");
                    // When both datac and horas are set, MovementStartTime joins them with 'T' and
                    // appends ':00' as seconds, so horas '14:30' gives '<datac>T14:30:00'.
                    // Otherwise the system entry date and time from nrordemc are used.
                    if (cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.datac)) != null && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.datac)).isEmpty() && cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.horas)) != null && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.horas)).isEmpty())
                        movementStartTime.appendChild(saftxml.createTextNode(cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.datac)) + "T" + cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.horas)) + ":00"));
                    else
                        movementStartTime.appendChild(saftxml.createTextNode(date11 + "T" + date22));
                    stockMovement.appendChild(movementStartTime);


                    // Lines by the document ID in column 0. iva2 sums the VAT of the written lines
                    // for TaxPayable.
                    Cursor cursorproduto2 = ddvendaTabela.getProdutosFat2(cursorMovs.getInt(0));
                    double iva2 = 0;

                    if (cursorproduto2.getCount() > 0) {
                        int linhaMov = 1;
                        while (cursorproduto2.moveToNext()) {
                            if (cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("codigo_produto")) != null && !cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("codigo_produto")).equals("") && !cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("descri")).contains("Referente")) {
                                // Only lines with a positive qt are written, so lines with a zero
                                // or negative quantity leave no Line here.
                                if (cursorproduto2.getDouble(cursorproduto2.getColumnIndexOrThrow("qt")) > 0) {

                                    Element lineMove = saftxml.createElement("Line");
                                    stockMovement.appendChild(lineMove);

                                    Element lineNumberMove = saftxml.createElement("LineNumber");
                                    lineNumberMove.appendChild(saftxml.createTextNode("" + linhaMov));
                                    lineMove.appendChild(lineNumberMove);

                                    // OrderReferences is written for lines with an origin type
                                    // whose line type is not NC, the opposite condition to the
                                    // invoice section.
                                    if (cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("tipoo")) != null) {
                                        if (!cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("tipoo")).isEmpty()) {
                                            if (!cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("tipo")).equals("NC")) {
                                                Element orderReferencesMove = saftxml.createElement("OrderReferences");
                                                lineMove.appendChild(orderReferencesMove);

                                                Element orderingNumberMove = saftxml.createElement("OriginatingON");
                                                orderingNumberMove.appendChild(saftxml.createTextNode(cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("tipoo")) + " " + cursorproduto2.getInt(cursorproduto2.getColumnIndexOrThrow("serieo")) + "/" + cursorproduto2.getInt(cursorproduto2.getColumnIndexOrThrow("nrdoco"))));
                                                orderReferencesMove.appendChild(orderingNumberMove);
                                            }
                                        }
                                    }

                                    Element productCodeMove = saftxml.createElement("ProductCode");
                                    productCodeMove.appendChild(saftxml.createTextNode(cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("codigo_produto")) + ""));
                                    lineMove.appendChild(productCodeMove);

                                    Element productDescriptionMove = saftxml.createElement("ProductDescription");
                                    productDescriptionMove.appendChild(saftxml.createTextNode(cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("descri")) + ""));
                                    lineMove.appendChild(productDescriptionMove);

                                    Element quantityMove = saftxml.createElement("Quantity");
                                    quantityMove.appendChild(saftxml.createTextNode(cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("qt")) + ""));
                                    lineMove.appendChild(quantityMove);

                                    String unidadeMove = DadosApp.retornaUnidade(cursorproduto2.getInt(cursorproduto2.getColumnIndexOrThrow("unidade")));

                                    Element unitOfMeasureMove = saftxml.createElement("UnitOfMeasure");
                                    unitOfMeasureMove.appendChild(saftxml.createTextNode(unidadeMove + ""));
                                    lineMove.appendChild(unitOfMeasureMove);

                                    double duMov, desconto, df, ivaDaLinhaMov, valorLiquidoMov, taxprodutosMov, qtdMov, valorlinMov, IVA = 0, valorSemDesconto = 0;

                                    // Both branches follow the same arithmetic as the invoice
                                    // lines, and the inclusive branch sets no settlement amount.
                                    // The net branch adds the VAT on top of the discounted value.
                                    if (cursorproduto2.getInt(cursorproduto2.getColumnIndexOrThrow("comiva")) != 0) {
                                        // Price includes VAT: split the VAT out of the discounted line value
                                        qtdMov = cursorproduto2.getDouble(cursorproduto2.getColumnIndexOrThrow("qt"));
                                        duMov = cursorproduto2.getDouble(cursorproduto2.getColumnIndexOrThrow("valoru")) * qtdMov;
                                        desconto = duMov * (cursorproduto2.getDouble(cursorproduto2.getColumnIndexOrThrow("desconto")) / 100);
                                        valorSemDesconto = duMov - desconto - cursorproduto2.getDouble(cursorproduto2.getColumnIndexOrThrow("descfv"));
                                        taxprodutosMov = DadosApp.retornaIVA(cursorproduto2.getInt(cursorproduto2.getColumnIndexOrThrow("IVA_CODIGO")), myApplication);
                                        ivaDaLinhaMov = valorSemDesconto - valorSemDesconto / (1 + taxprodutosMov);
                                        iva2 += ivaDaLinhaMov;
                                        valorLiquidoMov = valorSemDesconto - ivaDaLinhaMov;
                                        df = 0;
                                        valorlinMov = 0;


                                    } else {
                                        // Net branch: ivaDaLinhaMov holds the gross, and only its
                                        // tax part, IVA, is added to iva2; valorlinMov is the
                                        // desconto share of that gross. For example, qt 2, valoru
                                        // 10, desconto 10, descfv 0 and rate 0.23 give net 18,
                                        // gross 22.14, IVA 4.14 and valorlinMov 2.214.
                                        qtdMov = cursorproduto2.getDouble(cursorproduto2.getColumnIndexOrThrow("qt"));
                                        duMov = cursorproduto2.getDouble(cursorproduto2.getColumnIndexOrThrow("valoru"));
                                        desconto = duMov * qtdMov * (cursorproduto2.getDouble(cursorproduto2.getColumnIndexOrThrow("desconto")) / 100);
                                        df = cursorproduto2.getDouble(cursorproduto2.getColumnIndexOrThrow("descfv"));

                                        int taxaiva = cursorproduto2.getInt(cursorproduto2.getColumnIndexOrThrow("IVA_CODIGO"));

                                        valorSemDesconto = (qtdMov * duMov) - desconto - df;
                                        double unitPrice = valorSemDesconto / qtdMov;

                                        ivaDaLinhaMov = (DadosApp.retornaIVA(taxaiva, myApplication) + 1) * unitPrice * qtdMov;
                                        valorlinMov = cursorproduto2.getDouble(cursorproduto2.getColumnIndexOrThrow("desconto")) / 100 * ivaDaLinhaMov;
                                        IVA = ivaDaLinhaMov - unitPrice * qtdMov;
                                        valorLiquidoMov = valorSemDesconto;

                                        iva2 += IVA;
                                    }


                                    Element unitPriceMove = saftxml.createElement("UnitPrice");
                                    // UnitPrice is the net line value over the quantity; a
                                    // formatted 0 is written when the quotient formats as 'NaN'.
                                    if (DadosApp.formatoPrecoSAFT.format(valorLiquidoMov / qtdMov).replace(',', '.').replaceAll("\\s+", "").equals("NaN"))
                                        unitPriceMove.appendChild(saftxml.createTextNode(DadosApp.formatoPrecoSAFT.format(0).replace(",", ".") + ""));
                                    else
                                        unitPriceMove.appendChild(saftxml.createTextNode(DadosApp.formatoPrecoSAFT.format(valorLiquidoMov / qtdMov).replace(',', '.').replaceAll("\\s+", "") + ""));

                                    lineMove.appendChild(unitPriceMove);


                                    // An empty description becomes 'Desconhecido'; otherwise
                                    // column 1 is read by position.
                                    if (cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("descri")).isEmpty()) {
                                        Element descriMove = saftxml.createElement("Description");
                                        descriMove.appendChild(saftxml.createTextNode("Desconhecido"));
                                        lineMove.appendChild(descriMove);
                                    } else {
                                        Element descriMove = saftxml.createElement("Description");
                                        descriMove.appendChild(saftxml.createTextNode(cursorproduto2.getString(1) + ""));
                                        lineMove.appendChild(descriMove);
                                    }

                                    // Non-NC documents use CreditAmount and NC documents use
                                    // DebitAmount.
                                    if (!cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("NC")) {
                                        Element creditAmountMove = saftxml.createElement("CreditAmount");
                                        creditAmountMove.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(valorLiquidoMov).replace(',', '.').replaceAll("\\s+", "") + ""));
                                        lineMove.appendChild(creditAmountMove);
                                    } else {
                                        Element debitAmountMove = saftxml.createElement("DebitAmount");
                                        debitAmountMove.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(valorLiquidoMov).replace(',', '.').replaceAll("\\s+", "") + ""));
                                        lineMove.appendChild(debitAmountMove);
                                    }

                                    String motivoMove = "";
                                    boolean resultadoMove = false;
                                    // The document's motivo takes precedence over the line's, and
                                    // both must be non-null because equals is called on them.
                                    if (!cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.motivo)).equals("") && !cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.motivo)).equals("Sem")) {
                                        resultadoMove = true;
                                        motivoMove = cursorMovs.getString(cursorMovs.getColumnIndexOrThrow(DvendaTabela.motivo));
                                    }

                                    if (!resultadoMove)
                                        if (!cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("motivo")).equals("") && !cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("motivo")).equals("Sem")) {
                                            resultadoMove = true;
                                            motivoMove = cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("motivo"));
                                        }


                                    Element taxMove = saftxml.createElement("Tax");
                                    lineMove.appendChild(taxMove);

                                    Element taxTypeMove = saftxml.createElement("TaxType");
                                    taxTypeMove.appendChild(saftxml.createTextNode("IVA"));
                                    taxMove.appendChild(taxTypeMove);

                                    // The VAT code starts as the line's IVA_CODIGO. When the
                                    // product exists and the line is not exempt, the product's
                                    // current Iva code replaces it. An exempt line keeps its own
                                    // code here, whereas invoices and work documents switch exempt
                                    // lines to code 1.
                                    int ivlinMove = cursorproduto2.getInt(cursorproduto2.getColumnIndexOrThrow("IVA_CODIGO"));
                                    Cursor produtoMove = new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(cursorproduto2.getString(cursorproduto2.getColumnIndexOrThrow("codigo_produto")) + "");
                                    if (produtoMove.getCount() > 0) {
                                        if (!resultadoMove) {
                                            produtoMove.moveToNext();
                                            ivlinMove = produtoMove.getInt(produtoMove.getColumnIndexOrThrow("Iva"));
                                        }
                                    }


                                    // The VAT row is looked up by code, not by formatted rate.
                                    // TaxCode and TaxPercentage are read by column name, and every
                                    // '%' is stripped from the rate.
                                    Cursor iva2Move = new IvaTabela(myApplication.getDb()).getIva(ivlinMove);
                                    if (iva2Move.getCount() > 0) {

                                        iva2Move.moveToNext();

                                        Element taxCountryRegionMove = saftxml.createElement("TaxCountryRegion");
                                        taxCountryRegionMove.appendChild(saftxml.createTextNode(iva2Move.getString(2) + ""));
                                        taxMove.appendChild(taxCountryRegionMove);

                                        Element taxCodeMove = saftxml.createElement("TaxCode");
                                        taxCodeMove.appendChild(saftxml.createTextNode(iva2Move.getString(iva2Move.getColumnIndexOrThrow(IvaTabela.tipo)) + ""));
                                        taxMove.appendChild(taxCodeMove);

                                        Element taxPercentageMove = saftxml.createElement("TaxPercentage");
                                        taxPercentageMove.appendChild(saftxml.createTextNode(iva2Move.getString(iva2Move.getColumnIndexOrThrow(IvaTabela.descri)).replace("%", "") + ""));
                                        taxMove.appendChild(taxPercentageMove);
                                    }
                                    iva2Move.close();


                                    if (resultadoMove) {

                                        SQLiteDatabase con = myApplication.getDb();
                                        String codmotivoMove = new MotivosIsencaoTabela(con).getMotivo(motivoMove);

                                        Element taxExemptionReasonMove = saftxml.createElement("TaxExemptionReason");
                                        taxExemptionReasonMove.appendChild(saftxml.createTextNode(codmotivoMove));
                                        lineMove.appendChild(taxExemptionReasonMove);

                                        Element taxExemptionCodeMove = saftxml.createElement("TaxExemptionCode");
                                        taxExemptionCodeMove.appendChild(saftxml.createTextNode(motivoMove));
                                        lineMove.appendChild(taxExemptionCodeMove);

                                    }

                                    // SettlementAmount is formatted with formatoTotalSAFT here,
                                    // while invoice lines use formatoPrecoSAFT for it.
                                    if (df > 0 || valorlinMov > 0) {
                                        Element settlementAmount2 = saftxml.createElement("SettlementAmount");
                                        settlementAmount2.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(df + valorlinMov).replace(",", ".").replaceAll("\\s+", "") + ""));
                                        lineMove.appendChild(settlementAmount2);
                                    }
                                    linhaMov++;
                                }
                            }
                        }
                    }
                    cursorproduto2.close();

                    Element documentTotalsMove = saftxml.createElement("DocumentTotals");
                    stockMovement.appendChild(documentTotalsMove);

                    Element taxPayableMove = saftxml.createElement("TaxPayable");
                    taxPayableMove.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(iva2).replace(',', '.').replaceAll("\\s+", "") + ""));
                    documentTotalsMove.appendChild(taxPayableMove);

                    Element netTotalMove = saftxml.createElement("NetTotal");
                    // NetTotal is the stored total less iva2, and GrossTotal is the stored total,
                    // as in the invoice section.
                    TotalNet = cursorMovs.getDouble(cursorMovs.getColumnIndexOrThrow(DvendaTabela.total)) - iva2;
                    netTotalMove.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(TotalNet).replace(',', '.').replaceAll("\\s+", "") + ""));
                    documentTotalsMove.appendChild(netTotalMove);

                    Element grossTotalMove = saftxml.createElement("GrossTotal");
                    TotalGrossEnc = cursorMovs.getDouble(cursorMovs.getColumnIndexOrThrow(DvendaTabela.total));
                    grossTotalMove.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(TotalGrossEnc).replace(",", ".").replaceAll("\\s+", "") + ""));
                    documentTotalsMove.appendChild(grossTotalMove);

                    Log.i("TAG", "Imposto: " + iva2);
                    Log.i("TAG", "Incidencia: " + (cursorMovs.getDouble(cursorMovs.getColumnIndexOrThrow(DvendaTabela.total)) - iva2));
                    Log.i("TAG", "TOTAL: " + cursorMovs.getDouble(cursorMovs.getColumnIndexOrThrow(DvendaTabela.total)));
                }
            }
            if (cursorMovs != null)
                cursorMovs.close();


            //WORKINGDOCUMENTS

            Cursor cursorOrcamento = new DvendaTabela(myApplication.getDb()).getFaturasDatasTiposWork(dataini, datafin, periodo);

            // WorkingDocuments is written only when the work-document query returns rows; with
            // none, SourceDocuments has no such element.
            if (cursorOrcamento.getCount() > 0) {

                Element workingDocuments = saftxml.createElement("WorkingDocuments");
                sourceDocuments.appendChild(workingDocuments);

                Element numberOfEntriesWork = saftxml.createElement("NumberOfEntries");
                // NumberOfEntries counts every row, including those with situacao 2 and -1 that
                // the totals skip.
                numberOfEntriesWork.appendChild(saftxml.createTextNode(cursorOrcamento.getCount() + ""));
                workingDocuments.appendChild(numberOfEntriesWork);

                double creditoOrc = 0;
                double DebitoOrc = 0;
                while (cursorOrcamento.moveToNext()) {
                    // Rows with situacao 2 or -1 add nothing to the totals, as for invoices.
                    if (cursorOrcamento.getInt(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.situacao)) != 2 && cursorOrcamento.getInt(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.situacao)) != -1) {
                        double aux = 0;
                        Cursor produtoOrc = ddvendaTabela.getProdutosFat2(cursorOrcamento.getInt(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.ID)));
                        while (produtoOrc.moveToNext()) {

                            Log.i("Faturas", "saftCompleto: " + produtoOrc.getString(produtoOrc.getColumnIndexOrThrow("tipo")) + " / " + produtoOrc.getString(produtoOrc.getColumnIndexOrThrow("nrdoc")));

                            // As in the invoice totals, valoru is VAT-inclusive unless comiva is 0,
                            // and the totals compound descfp.
                            double duPOrc, qtOrc, valorsemdesc3Orc;
                            duPOrc = produtoOrc.getDouble(produtoOrc.getColumnIndexOrThrow("valoru"));
                            qtOrc = produtoOrc.getDouble(produtoOrc.getColumnIndexOrThrow("qt"));
                            valorsemdesc3Orc = duPOrc - ((produtoOrc.getDouble(produtoOrc.getColumnIndexOrThrow("desconto")) / 100) * duPOrc);
                            // descfp is applied after the line discount and before VAT is removed.
                            // For example, valoru 12.30, desconto 0, descfp 10 and rate 0.23 give
                            // 11.07, then 11.07 / 1.23 = 9.00 per unit.
                            valorsemdesc3Orc = valorsemdesc3Orc - (cursorOrcamento.getDouble(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.descfp)) / 100) * valorsemdesc3Orc;
                            double taxprodOrc = DadosApp.retornaIVA(produtoOrc.getInt(produtoOrc.getColumnIndexOrThrow("IVA_CODIGO")), myApplication);
                            if (produtoOrc.getInt(produtoOrc.getColumnIndexOrThrow("comiva")) != 0)
                                valorsemdesc3Orc = valorsemdesc3Orc / (1 + taxprodOrc);
                            aux += valorsemdesc3Orc * qtOrc;
                        }
                        produtoOrc.close();
                        // NC rows add to the debit total and all others add to credit.
                        if (cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("NC")) {
                            DebitoOrc += aux;
                        } else {
                            creditoOrc += aux;
                        }

                    }
                }

                Log.i("totais", "Credito: " + creditoOrc + "\nDebito" + DebitoOrc);
                Element totalDebitOrc = saftxml.createElement("TotalDebit");
                totalDebitOrc.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(DebitoOrc).replace(',', '.').replaceAll("\\s+", "") + ""));
                workingDocuments.appendChild(totalDebitOrc);

                Element totalCreditOrc = saftxml.createElement("TotalCredit");
                totalCreditOrc.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(creditoOrc).replace(',', '.').replaceAll("\\s+", "") + ""));
                workingDocuments.appendChild(totalCreditOrc);


                // The totals cursor is closed and the same query runs again for the detail pass.
                cursorOrcamento.close();
                cursorOrcamento = new DvendaTabela(myApplication.getDb()).getFaturasDatasTiposWork(dataini, datafin, periodo);


                while (cursorOrcamento.moveToNext()) {
                    // Detail pass: only situacao -1 is skipped, so situacao 2 rows are written
                    // with status 'A'.
                    if (cursorOrcamento.getInt(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.situacao)) != -1) {

                        Element WorkDocument = saftxml.createElement("WorkDocument");
                        workingDocuments.appendChild(WorkDocument);

                        Element docNumberWork = saftxml.createElement("DocumentNumber");
                        docNumberWork.appendChild(saftxml.createTextNode(cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.tipo)) + " " + cursorOrcamento.getInt(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.serie)) + "/" + cursorOrcamento.getInt(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.nrdoc))));
                        WorkDocument.appendChild(docNumberWork);

                        Element atcudmov = saftxml.createElement("ATCUD");
                        Cursor cursorSerie = new SeriesTabela(myApplication.getDb()).getSerie(Integer.parseInt(cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.serie))));
                        String auxiliarcud = "0";
                        if (cursorSerie.getCount() > 0)
                            while (cursorSerie.moveToNext())
                                if (cursorSerie.getString(cursorSerie.getColumnIndexOrThrow("doc")).equals(cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.tipo))))
                                    if (cursorSerie.getString(cursorSerie.getColumnIndexOrThrow("validacao")) != null)
                                        if (!cursorSerie.getString(cursorSerie.getColumnIndexOrThrow("validacao")).isEmpty())
                                            auxiliarcud = cursorSerie.getString(cursorSerie.getColumnIndexOrThrow("validacao"));
                        atcudmov.appendChild(saftxml.createTextNode(auxiliarcud + ""));
                        cursorSerie.close();
                        WorkDocument.appendChild(atcudmov);

                        Element documentStatusWork = saftxml.createElement("DocumentStatus");
                        WorkDocument.appendChild(documentStatusWork);

                        Element orcamentoStatus = saftxml.createElement("WorkStatus");

                        // Work status: 2 gives 'A', 3 gives 'F' and anything else gives 'N'.
                        if (cursorOrcamento.getInt(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.situacao)) == 2) {
                            orcamentoStatus.appendChild(saftxml.createTextNode("A"));

                        } else if (cursorOrcamento.getInt(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.situacao)) == 3) {
                            orcamentoStatus.appendChild(saftxml.createTextNode("F"));

                        } else
                            orcamentoStatus.appendChild(saftxml.createTextNode("N"));


                        documentStatusWork.appendChild(orcamentoStatus);


                        String time;
                        int i;

                        if (cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.nrordema)) != null) {
                            i = cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.nrordema);
                            time = cursorOrcamento.getString(i);

                        } else {
                            i = cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.nrordeme);
                            time = cursorOrcamento.getString(i);
                        }


                        String hour = "", time2 = "", date11 = "", date22 = "";
                        if (time != null) {
                            hour = DadosApp.getNrOrdemInfo(mContext, time, 0).replace("/", "-");
                            time2 = DadosApp.getNrOrdemInfo(mContext, time, 1);
                        }

                        String nrOrdemC = cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.nrordemc));
                        if (nrOrdemC != null) {
                            date11 = DadosApp.getNrOrdemInfo(mContext, nrOrdemC, 0).replace("/", "-");
                            date22 = DadosApp.getNrOrdemInfo(mContext, nrOrdemC, 1);
                        }

                        Element workDocumentStatusMove = saftxml.createElement("WorkStatusDate");
                        workDocumentStatusMove.appendChild(saftxml.createTextNode(hour + "T" + time2));
                        documentStatusWork.appendChild(workDocumentStatusMove);

                        Element sourceIDWorkingStatus = saftxml.createElement("SourceID");
                        // Both SourceID values of a work document come from part 2 of the status
                        // stamp (nrordema or nrordeme), not from nrordemc.
                        sourceIDWorkingStatus.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, time, 2)));
                        documentStatusWork.appendChild(sourceIDWorkingStatus);

                        Element sourceBillingWorkingStatus = saftxml.createElement("SourceBilling");
                        sourceBillingWorkingStatus.appendChild(saftxml.createTextNode("P"));
                        documentStatusWork.appendChild(sourceBillingWorkingStatus);

                        Element hashInvoiceWork = saftxml.createElement("Hash");
                        hashInvoiceWork.appendChild(saftxml.createTextNode(cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.hash))));
                        WorkDocument.appendChild(hashInvoiceWork);

                        Element hashControlWork = saftxml.createElement("HashControl");
                        hashControlWork.appendChild(saftxml.createTextNode(cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.hashctrl))));
                        WorkDocument.appendChild(hashControlWork);

                        Element workdate = saftxml.createElement("WorkDate");
                        workdate.appendChild(saftxml.createTextNode(date11 + ""));
                        WorkDocument.appendChild(workdate);

                        Element orcamentoType = saftxml.createElement("WorkType");
                        // ORC is written as 'OR' and ENC as 'NE'; any other type is written as
                        // stored.
                        if (cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("ORC"))
                            orcamentoType.appendChild(saftxml.createTextNode("OR"));
                        else if (cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("ENC"))
                            orcamentoType.appendChild(saftxml.createTextNode("NE"));
                        else
                            orcamentoType.appendChild(saftxml.createTextNode(cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.tipo))));

                        WorkDocument.appendChild(orcamentoType);

                        Element sourceIDWorkDoc = saftxml.createElement("SourceID");
                        sourceIDWorkDoc.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, time, 2)));
                        WorkDocument.appendChild(sourceIDWorkDoc);

                        Element systemEntryWork = saftxml.createElement("SystemEntryDate");
                        systemEntryWork.appendChild(saftxml.createTextNode(date11 + "T" + date22));
                        WorkDocument.appendChild(systemEntryWork);

                        Element customerIDWork = saftxml.createElement("CustomerID");
                        // CustomerID is the tax number when set, and FINAL otherwise. No client
                        // lookup is made.
                        if (cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.contrib)) != null && !cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.contrib)).equals(""))
                            customerIDWork.appendChild(saftxml.createTextNode(cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.contrib))));
                        else
                            customerIDWork.appendChild(saftxml.createTextNode("FINAL"));
                        WorkDocument.appendChild(customerIDWork);


                        Cursor cursorprodutoOrc = ddvendaTabela.getProdutosFat2(cursorOrcamento.getInt(0));
                        int linhaOrc = 1;
                        double iva3 = 0;

                        if (cursorprodutoOrc.getCount() > 0) {
                            while (cursorprodutoOrc.moveToNext()) {
                                // Only the product-code test filters work lines. Descriptions
                                // containing 'Produtos relacionados com ' or 'Referente' are kept,
                                // and lines of any quantity are written.
                                if (cursorprodutoOrc.getString(cursorprodutoOrc.getColumnIndexOrThrow("codigo_produto")) != null && !cursorprodutoOrc.getString(cursorprodutoOrc.getColumnIndexOrThrow("codigo_produto")).equals("")) {

                                    Element lineOrc = saftxml.createElement("Line");
                                    WorkDocument.appendChild(lineOrc);

                                    Element lineNumberOrc = saftxml.createElement("LineNumber");
                                    lineNumberOrc.appendChild(saftxml.createTextNode(linhaOrc + ""));
                                    lineOrc.appendChild(lineNumberOrc);

                                    Element productCodeOrcamento = saftxml.createElement("ProductCode");
                                    productCodeOrcamento.appendChild(saftxml.createTextNode(cursorprodutoOrc.getString(cursorprodutoOrc.getColumnIndexOrThrow("codigo_produto")) + ""));
                                    lineOrc.appendChild(productCodeOrcamento);

                                    Element productDescriptionOrcamento = saftxml.createElement("ProductDescription");
                                    productDescriptionOrcamento.appendChild(saftxml.createTextNode(cursorprodutoOrc.getString(cursorprodutoOrc.getColumnIndexOrThrow("descri")) + ""));
                                    lineOrc.appendChild(productDescriptionOrcamento);

                                    Element quantityOrcamento = saftxml.createElement("Quantity");
                                    quantityOrcamento.appendChild(saftxml.createTextNode(cursorprodutoOrc.getString(cursorprodutoOrc.getColumnIndexOrThrow("qt")) + ""));
                                    lineOrc.appendChild(quantityOrcamento);

                                    String unidade = DadosApp.retornaUnidade(cursorprodutoOrc.getInt(cursorprodutoOrc.getColumnIndexOrThrow("unidade")));

                                    Element unitOfMeasureOrcamento = saftxml.createElement("UnitOfMeasure");
                                    unitOfMeasureOrcamento.appendChild(saftxml.createTextNode(unidade + ""));
                                    lineOrc.appendChild(unitOfMeasureOrcamento);


                                    double duOrc, qtOrc, descontoOrc, dfOrc, ivaDaLinhaOrc, valorLiquidoOrc, valorlinOrc;


                                    // Work line values are VAT-inclusive unless comiva is 0, as
                                    // on invoice lines. For example, qt 1 at 12.30 with 0% discount
                                    // and descfv 0 gives VAT of 2.30 and a net value of 10.00; a net
                                    // price of 10.00 gives the same.
                                    qtOrc = cursorprodutoOrc.getDouble(cursorprodutoOrc.getColumnIndexOrThrow("qt"));
                                    // duOrc is the value of the whole line, valoru times qt,
                                    // whether or not it includes VAT.
                                    duOrc = cursorprodutoOrc.getDouble(cursorprodutoOrc.getColumnIndexOrThrow("valoru")) * qtOrc;
                                    descontoOrc = (cursorprodutoOrc.getDouble(cursorprodutoOrc.getColumnIndexOrThrow("desconto")) / 100) * duOrc;
                                    dfOrc = cursorprodutoOrc.getDouble(cursorprodutoOrc.getColumnIndexOrThrow("descfv"));

                                    double valorSemDescontoOrc = duOrc - descontoOrc - dfOrc;

                                    int taxaiva = cursorprodutoOrc.getInt(cursorprodutoOrc.getColumnIndexOrThrow("IVA_CODIGO"));

                                    // A line value that includes VAT has the VAT split out; a net
                                    // one (comiva 0) has it added on top
                                    boolean comIvaOrc = cursorprodutoOrc.getInt(cursorprodutoOrc.getColumnIndexOrThrow("comiva")) != 0;
                                    ivaDaLinhaOrc = comIvaOrc ? valorSemDescontoOrc - valorSemDescontoOrc / (DadosApp.retornaIVA(taxaiva, myApplication) + 1) : valorSemDescontoOrc * DadosApp.retornaIVA(taxaiva, myApplication);
                                    iva3 = iva3 + ivaDaLinhaOrc;
                                    valorLiquidoOrc = comIvaOrc ? valorSemDescontoOrc - ivaDaLinhaOrc : valorSemDescontoOrc;
                                    // valorlinOrc adds the two absolute discounts, descfv and the
                                    // desconto amount; descfv 1 with 10 % off a 20.00 line gives 1
                                    // + 2 = 3. Invoices use a share of the gross for this amount
                                    // instead.
                                    valorlinOrc = dfOrc + descontoOrc;


                                    Element unitPriceOrc2 = saftxml.createElement("UnitPrice");
                                    unitPriceOrc2.appendChild(saftxml.createTextNode(DadosApp.formatoPrecoSAFT.format(valorLiquidoOrc / qtOrc).replace(",", ".").replaceAll("\\s+", "") + ""));
                                    lineOrc.appendChild(unitPriceOrc2);

                                    Element taxPointDateOrc = saftxml.createElement("TaxPointDate");
                                    taxPointDateOrc.appendChild(saftxml.createTextNode(date11 + ""));
                                    lineOrc.appendChild(taxPointDateOrc);

                                    // References are added for lines that have an origin type and
                                    // whose line type is not NC.
                                    if (!cursorprodutoOrc.getString(cursorprodutoOrc.getColumnIndexOrThrow("tipo")).equals("NC")) {
                                        if (cursorprodutoOrc.getString(cursorprodutoOrc.getColumnIndexOrThrow("tipoo")) != null && !cursorprodutoOrc.getString(cursorprodutoOrc.getColumnIndexOrThrow("tipoo")).isEmpty()) {

                                            Element referencesOrc = saftxml.createElement("References");
                                            lineOrc.appendChild(referencesOrc);

                                            Element referenceOrc = saftxml.createElement("Reference");
                                            referenceOrc.appendChild(saftxml.createTextNode(cursorprodutoOrc.getString(cursorprodutoOrc.getColumnIndexOrThrow("tipoo")) + " " + cursorprodutoOrc.getInt(cursorprodutoOrc.getColumnIndexOrThrow("serieo")) + "/" + cursorprodutoOrc.getInt(cursorprodutoOrc.getColumnIndexOrThrow("nrdoco"))));
                                            referencesOrc.appendChild(referenceOrc);
                                        }
                                    }

                                    if (cursorprodutoOrc.getString(cursorprodutoOrc.getColumnIndexOrThrow("descri")).isEmpty()) {
                                        Element descriOrc = saftxml.createElement("Description");
                                        descriOrc.appendChild(saftxml.createTextNode("Desconhecido"));
                                        lineOrc.appendChild(descriOrc);
                                    } else {
                                        Element descriOrc = saftxml.createElement("Description");
                                        descriOrc.appendChild(saftxml.createTextNode(cursorprodutoOrc.getString(1) + ""));
                                        lineOrc.appendChild(descriOrc);
                                    }

                                    if (cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("NC")) {
                                        Element debitAmountOrc = saftxml.createElement("DebitAmount");
                                        debitAmountOrc.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(valorLiquidoOrc).replace(',', '.').replaceAll("\\s+", "") + ""));
                                        lineOrc.appendChild(debitAmountOrc);
                                    } else {
                                        Element creditAmountOrc = saftxml.createElement("CreditAmount");
                                        creditAmountOrc.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(valorLiquidoOrc).replace(',', '.').replaceAll("\\s+", "") + ""));
                                        lineOrc.appendChild(creditAmountOrc);
                                    }

                                    String motivoOrc = "";
                                    boolean resultadoOrc = false;
                                    if (!cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.motivo)).equals("") && !cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow("motivo")).equals("Sem")) {
                                        resultadoOrc = true;
                                        motivoOrc = cursorOrcamento.getString(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.motivo));
                                    }


                                    // The line's motivo is read only when the document gives no
                                    // reason, and both columns must be non-null.
                                    if (!resultadoOrc)
                                        if (!cursorprodutoOrc.getString(cursorprodutoOrc.getColumnIndexOrThrow("motivo")).equals("") && !cursorprodutoOrc.getString(cursorprodutoOrc.getColumnIndexOrThrow("motivo")).equals("Sem")) {
                                            resultadoOrc = true;
                                            motivoOrc = cursorprodutoOrc.getString(cursorprodutoOrc.getColumnIndexOrThrow("motivo"));
                                        }

                                    Element taxOrc = saftxml.createElement("Tax");
                                    lineOrc.appendChild(taxOrc);

                                    Element taxtypeOrc = saftxml.createElement("TaxType");
                                    taxtypeOrc.appendChild(saftxml.createTextNode("IVA"));
                                    taxOrc.appendChild(taxtypeOrc);

                                    // Exempt lines use VAT code 1
                                    int ivlin;
                                    if (resultadoOrc)
                                        ivlin = 1;
                                    else
                                        ivlin = cursorprodutoOrc.getInt(cursorprodutoOrc.getColumnIndexOrThrow("IVA_CODIGO"));


                                    // Exempt lines use the rate of code 1, chosen above. The
                                    // formatted rate finds the VAT row, and column 1 loses its
                                    // last character to form TaxPercentage.
                                    Cursor iva2Orc = ivaTabela.getIva(DadosApp.formatoIVA.format(DadosApp.retornaIVA(ivlin, myApplication)));
                                    if (iva2Orc.getCount() > 0) {
                                        iva2Orc.moveToNext();

                                        Element taxCountryregionOrc = saftxml.createElement("TaxCountryRegion");
                                        taxCountryregionOrc.appendChild(saftxml.createTextNode(iva2Orc.getString(2) + ""));
                                        taxOrc.appendChild(taxCountryregionOrc);

                                        Element taxCodeOrc = saftxml.createElement("TaxCode");
                                        taxCodeOrc.appendChild(saftxml.createTextNode(iva2Orc.getString(3) + ""));
                                        taxOrc.appendChild(taxCodeOrc);

                                        Element taxPercentageOrc = saftxml.createElement("TaxPercentage");
                                        taxPercentageOrc.appendChild(saftxml.createTextNode(iva2Orc.getString(1).substring(0, iva2Orc.getString(1).length() - 1) + ""));
                                        taxOrc.appendChild(taxPercentageOrc);

                                    }
                                    iva2Orc.close();


                                    if (resultadoOrc) {

                                        SQLiteDatabase con = myApplication.getDb();
                                        String codmotivoOrc = new MotivosIsencaoTabela(con).getMotivo(motivoOrc);

                                        Element taxExemptionReasonOrc = saftxml.createElement("TaxExemptionReason");
                                        taxExemptionReasonOrc.appendChild(saftxml.createTextNode(codmotivoOrc));
                                        lineOrc.appendChild(taxExemptionReasonOrc);

                                        Element taxExemptionCodeOrc = saftxml.createElement("TaxExemptionCode");
                                        taxExemptionCodeOrc.appendChild(saftxml.createTextNode(motivoOrc));
                                        lineOrc.appendChild(taxExemptionCodeOrc);

                                    }

                                    // SettlementAmount appears when either discount is positive,
                                    // holding their sum formatted by formatoTotalSAFT.
                                    if (dfOrc > 0 || descontoOrc > 0) {
                                        Element settlementAmountOrc = saftxml.createElement("SettlementAmount");
                                        settlementAmountOrc.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(valorlinOrc).replace(",", ".").replaceAll("\\s+", "") + ""));
                                        lineOrc.appendChild(settlementAmountOrc);
                                    }
                                    linhaOrc++;
                                }
                            }
                        }
                        cursorprodutoOrc.close();

                        Element documentTotalsOrc = saftxml.createElement("DocumentTotals");
                        WorkDocument.appendChild(documentTotalsOrc);

                        Element taxPayableOrc = saftxml.createElement("TaxPayable");
                        taxPayableOrc.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(iva3).replace(',', '.').replaceAll("\\s+", "") + ""));
                        documentTotalsOrc.appendChild(taxPayableOrc);

                        Element netTotalOrc = saftxml.createElement("NetTotal");
                        // NetTotal is the stored total less iva3, and GrossTotal is the stored
                        // total.
                        TotalNet = cursorOrcamento.getDouble(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.total)) - iva3;
                        netTotalOrc.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(TotalNet).replace(',', '.').replaceAll("\\s+", "") + ""));
                        documentTotalsOrc.appendChild(netTotalOrc);

                        Element grossTotalOrc = saftxml.createElement("GrossTotal");
                        TotalGrossEnc = cursorOrcamento.getDouble(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.total));
                        grossTotalOrc.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(TotalGrossEnc).replace(",", ".").replaceAll("\\s+", "") + ""));
                        documentTotalsOrc.appendChild(grossTotalOrc);

                        Log.i("TAG", "Imposto: " + iva3);
                        Log.i("TAG", "Incidencia: " + (cursorOrcamento.getDouble(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.total)) - iva3));
                        Log.i("TAG", "TOTAL: " + cursorOrcamento.getDouble(cursorOrcamento.getColumnIndexOrThrow(DvendaTabela.total)));
                    }
                }
            }
            if (cursorOrcamento != null)
                cursorOrcamento.close();

            //Payments

            Element payments = null;

            // Receipts are fetched by date range alone; periodo does not filter them.
            List<Recibos> listaRecibos = new RecibosTabela(myApplication.getDb()).getRecibosData(dataini, datafin);

            // Payments is written only when at least one receipt exists in the range.
            if (listaRecibos.size() > 0) {

                payments = saftxml.createElement("Payments");
                sourceDocuments.appendChild(payments);

                int contadorRecibos = 0;

                for (Recibos recibos2 : listaRecibos) {
                    // Receipts with estado 2 and a situacao other than 2 are counted and add their
                    // detail values to TotalCredit. Receipts with situacao 2 add to TotalDebit and
                    // are not counted, and any other receipt adds to neither. Every receipt is
                    // still written as a Payment below.
                    if (recibos2.getSituacao() != 2 && recibos2.getEstado() == 2) {
                        contadorRecibos++;
                        for (DRecibos2 valores : recibos2.getDetalhes())
                            TotalCredit += valores.getValor();
                    } else if (recibos2.getSituacao() == 2) {
                        for (DRecibos2 valores : recibos2.getDetalhes())
                            TotalDebit += valores.getValor();
                    }
                }

                Element numberOfReceipts = saftxml.createElement("NumberOfEntries");
                numberOfReceipts.appendChild(saftxml.createTextNode(contadorRecibos + ""));
                payments.appendChild(numberOfReceipts);

                Element totalDebitRece = saftxml.createElement("TotalDebit");
                // This formatting removes every '.' before turning ',' into '.', so '1.234,50'
                // becomes '1234.50'. The other sections swap commas and strip whitespace instead.
                totalDebitRece.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(TotalDebit).replace(".", "").replace(",", ".") + ""));
                payments.appendChild(totalDebitRece);

                Element totalCreditRece = saftxml.createElement("TotalCredit");
                totalCreditRece.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(TotalCredit).replace(".", "").replace(",", ".") + ""));
                payments.appendChild(totalCreditRece);

                for (Recibos recibo2 : listaRecibos) {
                    Element payment = saftxml.createElement("Payment");
                    payments.appendChild(payment);

                    // These buckets hold net amounts by VAT code: 1 in taxaZero, 2 in taxaDois, 3
                    // in taxaTres and 4 in taxaQuatro. Lines with any other code are dropped. The
                    // buckets are reset for each detail, and netRecibo keeps the net amount of the
                    // whole receipt.
                    double taxaQuatro = 0, taxaTres = 0, taxaDois = 0, taxaZero = 0;
                    double netRecibo = 0;


                    Element paymentreceipt = saftxml.createElement("PaymentRefNo");
                    // PaymentRefNo is 'REC <serie>/<nrdoc>' from the receipt, for example 'REC
                    // 1/8'.
                    paymentreceipt.appendChild(saftxml.createTextNode("REC " + recibo2.getSerie() + "/" + recibo2.getNrdoc()));
                    payment.appendChild(paymentreceipt);

                    Element documentReceiptAtcud = saftxml.createElement("ATCUD");
                    // The series used for the receipt ATCUD is read from the receipt.
                    Cursor cursorSerieRec = new SeriesTabela(myApplication.getDb()).getSerie(Integer.parseInt(recibo2.getSerie() + ""));
                    String auxiliarcudRec = "0";
                    // Only series rows whose doc is 'REC' and whose validacao is non-empty set the
                    // ATCUD. The last such row wins, and the default is '0'.
                    if (cursorSerieRec.getCount() > 0)
                        while (cursorSerieRec.moveToNext())
                            if (cursorSerieRec.getString(cursorSerieRec.getColumnIndexOrThrow("doc")).equals("REC"))
                                if (cursorSerieRec.getString(cursorSerieRec.getColumnIndexOrThrow("validacao")) != null)
                                    if (!cursorSerieRec.getString(cursorSerieRec.getColumnIndexOrThrow("validacao")).isEmpty())
                                        auxiliarcudRec = cursorSerieRec.getString(cursorSerieRec.getColumnIndexOrThrow("validacao"));
                    cursorSerieRec.close();
                    documentReceiptAtcud.appendChild(saftxml.createTextNode(auxiliarcudRec + ""));
                    payment.appendChild(documentReceiptAtcud);

                    Element taxdate = saftxml.createElement("TransactionDate");
                    // Part 6 of nrordemc is used as the date in TransactionDate,
                    // PaymentStatusDate, PaymentDate and SystemEntryDate. Part 1 gives the time
                    // and part 2 the SourceID.
                    taxdate.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, recibo2.getNrordemc(), 6) + ""));
                    payment.appendChild(taxdate);

                    Element typereceipt = saftxml.createElement("PaymentType");
                    typereceipt.appendChild(saftxml.createTextNode("RG"));
                    payment.appendChild(typereceipt);

                    Element documentstatusReceipt = saftxml.createElement("DocumentStatus");
                    payment.appendChild(documentstatusReceipt);

                    Element statusReceipt = saftxml.createElement("PaymentStatus");
                    // Every payment is written with status 'N', whatever its situacao.
                    statusReceipt.appendChild(saftxml.createTextNode("N"));
                    documentstatusReceipt.appendChild(statusReceipt);

                    Element statusdate = saftxml.createElement("PaymentStatusDate");
                    statusdate.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, recibo2.getNrordemc(), 6) + "T" + DadosApp.getNrOrdemInfo(mContext, recibo2.getNrordemc(), 1)));
                    documentstatusReceipt.appendChild(statusdate);

                    Element sourceid = saftxml.createElement("SourceID");
                    sourceid.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, recibo2.getNrordemc(), 2) + ""));
                    documentstatusReceipt.appendChild(sourceid);

                    Element sourcepayment = saftxml.createElement("SourcePayment");
                    sourcepayment.appendChild(saftxml.createTextNode("P"));
                    documentstatusReceipt.appendChild(sourcepayment);

                    Element paymentmethod = saftxml.createElement("PaymentMethod");
                    payment.appendChild(paymentmethod);

                    Element amount = saftxml.createElement("PaymentAmount");
                    // PaymentAmount is the receipt total turned into text by concatenation, not
                    // through formatoTotalSAFT as the DocumentTotals below are.
                    amount.appendChild(saftxml.createTextNode(recibo2.getTotal() + ""));
                    paymentmethod.appendChild(amount);

                    Element datepayment = saftxml.createElement("PaymentDate");
                    datepayment.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, recibo2.getNrordemc(), 6) + ""));
                    paymentmethod.appendChild(datepayment);

                    Element sourceidRece = saftxml.createElement("SourceID");
                    sourceidRece.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, recibo2.getNrordemc(), 2) + ""));
                    payment.appendChild(sourceidRece);

                    Element systementry = saftxml.createElement("SystemEntryDate");
                    systementry.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, recibo2.getNrordemc(), 6) + "T" + DadosApp.getNrOrdemInfo(mContext, recibo2.getNrordemc(), 1)));
                    payment.appendChild(systementry);

                    String customerIdReceipt = "FINAL";
                    // The receipt's code wins when it parses to a positive int, then its tax
                    // number, and otherwise FINAL. When a code is present it must be numeric, or
                    // NumberFormatException leaves the method.
                    if (recibo2.getCodigo() != null && Integer.parseInt(recibo2.getCodigo()) > 0)
                        customerIdReceipt = recibo2.getCodigo();
                    else if (recibo2.getContrib() != null && !recibo2.getContrib().isEmpty())
                        customerIdReceipt = recibo2.getContrib();

                    Element customerid = saftxml.createElement("CustomerID");
                    customerid.appendChild(saftxml.createTextNode(customerIdReceipt + ""));
                    payment.appendChild(customerid);

                    // nr keeps the last non-empty line motivo seen across all details of this
                    // receipt. It is written as the exemption code on code-1 lines.
                    String nr = "";

                    double valorsemiva;

                    // Line numbers run across all details of the receipt, one number per non-empty
                    // rate bucket.
                    int linhaReceipt = 0;
                    for (DRecibos2 detalhes : recibo2.getDetalhes()) {
                        taxaQuatro = taxaTres = taxaDois = taxaZero = 0;

                        DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
                        // The invoice named by the detail's type, series and number is loaded. Its
                        // lines give the net amounts used to split this part of the payment by VAT
                        // code.
                        Dvenda dvenda = dvendaTabela.getFatura(detalhes.getTipo(), detalhes.getSerie(), detalhes.getFatura());

                        DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
                        // Lines of that invoice; only those with a product code add to the
                        // buckets.
                        Cursor produtos = ddvendaTabela.getDados(dvenda);
                        if (produtos.getCount() > 0) {
                            while (produtos.moveToNext()) {
                                if (produtos.getString(produtos.getColumnIndexOrThrow("codigo_produto")) != null && !produtos.getString(produtos.getColumnIndexOrThrow("codigo_produto")).isEmpty()) {
                                    // Net price: the line value is the unit price less desconto,
                                    // times qt; descfv and descfp are not applied. For example,
                                    // valoru 10, desconto 10 and qt 3 give 9 × 3 = 27.
                                    if (produtos.getInt(produtos.getColumnIndexOrThrow("comiva")) == 0) {
                                        double quant = produtos.getDouble(produtos.getColumnIndexOrThrow("qt"));
                                        double valorsempdesc = produtos.getDouble(produtos.getColumnIndexOrThrow("valoru"));
                                        valorsemiva = valorsempdesc - (valorsempdesc * (produtos.getDouble(produtos.getColumnIndexOrThrow("desconto")) / 100));

                                        int ivlin = produtos.getInt(produtos.getColumnIndexOrThrow("IVA_CODIGO"));
                                        DadosApp.retornaIVA(ivlin, myApplication);

                                        double total = valorsemiva * quant;

                                        if (produtos.getInt(produtos.getColumnIndexOrThrow("IVA_CODIGO")) == 1) {
                                            taxaZero = taxaZero + total;
                                        } else if (produtos.getInt(produtos.getColumnIndexOrThrow("IVA_CODIGO")) == 2) {
                                            taxaDois = taxaDois + total;
                                        } else if (produtos.getInt(produtos.getColumnIndexOrThrow("IVA_CODIGO")) == 3) {
                                            taxaTres = taxaTres + total;
                                        } else if (produtos.getInt(produtos.getColumnIndexOrThrow("IVA_CODIGO")) == 4) {
                                            taxaQuatro = taxaQuatro + total;
                                        }

                                    } else {
                                        double quant = produtos.getDouble(produtos.getColumnIndexOrThrow("qt"));
                                        double valorsempdesc = produtos.getDouble(produtos.getColumnIndexOrThrow("valoru"));
                                        valorsemiva = valorsempdesc - (produtos.getDouble(produtos.getColumnIndexOrThrow("desconto")) / 100) * valorsempdesc;

                                        int ivlin = produtos.getInt(produtos.getColumnIndexOrThrow("IVA_CODIGO"));
                                        double taxprodutos = DadosApp.retornaIVA(ivlin, myApplication);
                                        // For an inclusive price, VAT is removed after applying
                                        // the quantity: 12.30 × 2 / 1.23 = 20.00 at rate 0.23.
                                        double valorsivawithoutiva = valorsemiva * quant / (1 + taxprodutos);

                                        if (produtos.getInt(produtos.getColumnIndexOrThrow("IVA_CODIGO")) == 1) {
                                            taxaZero = taxaZero + valorsivawithoutiva;
                                        } else if (produtos.getInt(produtos.getColumnIndexOrThrow("IVA_CODIGO")) == 2) {
                                            taxaDois = taxaDois + valorsivawithoutiva;
                                        } else if (produtos.getInt(produtos.getColumnIndexOrThrow("IVA_CODIGO")) == 3) {
                                            taxaTres = taxaTres + valorsivawithoutiva;
                                        } else if (produtos.getInt(produtos.getColumnIndexOrThrow("IVA_CODIGO")) == 4) {
                                            taxaQuatro = taxaQuatro + valorsivawithoutiva;
                                        }
                                    }

                                    if (produtos.getString(produtos.getColumnIndexOrThrow("motivo")) != null && !produtos.getString(produtos.getColumnIndexOrThrow("motivo")).isEmpty())
                                        nr = produtos.getString(produtos.getColumnIndexOrThrow("motivo"));
                                }
                            }

                            // One Line is written per bucket above 0, in code order 1, 2, 3, 4. A
                            // detail whose lines all use other codes adds no Line.
                            if (taxaZero > 0) {
                                linhaReceipt += 1;
                                Element line = saftxml.createElement("Line");
                                payment.appendChild(line);

                                Element lineNumberReceipt = saftxml.createElement("LineNumber");
                                lineNumberReceipt.appendChild(saftxml.createTextNode(linhaReceipt + ""));
                                line.appendChild(lineNumberReceipt);

                                Element sourceDocumentId = saftxml.createElement("SourceDocumentID");
                                line.appendChild(sourceDocumentId);

                                Element originatingOn = saftxml.createElement("OriginatingON");
                                originatingOn.appendChild(saftxml.createTextNode(detalhes.getTipo() + " " + detalhes.getSerie() + "/" + detalhes.getFatura()));
                                sourceDocumentId.appendChild(originatingOn);

                                Element invoiceDateRec = saftxml.createElement("InvoiceDate");
                                // InvoiceDate is part 6 of nrordema, or of nrordeme when nrordema
                                // is blank. defaultIfBlank also treats whitespace-only text as
                                // blank.
                                invoiceDateRec.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, StringUtils.defaultIfBlank(dvenda.getNrordema(), dvenda.getNrordeme()), 6) + ""));
                                sourceDocumentId.appendChild(invoiceDateRec);

                                Element linSettleAmount2 = saftxml.createElement("SettlementAmount");
                                // SettlementAmount is always a formatted 0 on payment lines.
                                linSettleAmount2.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(0.0).replace(",", ".").replaceAll("\\s+", "") + ""));
                                line.appendChild(linSettleAmount2);

                                Element linCreditAmount = saftxml.createElement("CreditAmount");
                                linCreditAmount.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(taxaZero).replace(",", ".").replaceAll("\\s+", "") + ""));
                                line.appendChild(linCreditAmount);


                                Element linTax = saftxml.createElement("Tax");
                                line.appendChild(linTax);

                                Element linTaxType = saftxml.createElement("TaxType");
                                linTaxType.appendChild(saftxml.createTextNode("IVA"));
                                linTax.appendChild(linTaxType);

                                Element linTaxCountry = saftxml.createElement("TaxCountryRegion");
                                linTaxCountry.appendChild(saftxml.createTextNode("PT"));
                                linTax.appendChild(linTaxCountry);

                                Element linTaxCode = saftxml.createElement("TaxCode");
                                // Code-1 amounts are written with TaxCode 'ISE' and the rate of
                                // code 0 multiplied by 100.
                                linTaxCode.appendChild(saftxml.createTextNode("ISE"));
                                linTax.appendChild(linTaxCode);

                                Element linTaxPercentage = saftxml.createElement("TaxPercentage");
                                // The rate fraction is multiplied by 100 and formatted; the text
                                // then has '.' removed and ',' turned into '.'. A rate of 0.23
                                // becomes 23 before formatting.
                                linTaxPercentage.appendChild(saftxml.createTextNode(DadosApp.formatoPrecoSAFT.format(DadosApp.retornaIVA(0, myApplication) * 100).replace(".", "").replace(",", ".") + ""));
                                linTax.appendChild(linTaxPercentage);

                                DadosApp.retornaIsencao(nr, myApplication);

                                Element linExemptionreason = saftxml.createElement("TaxExemptionReason");
                                // TaxExemptionReason is written empty, and TaxExemptionCode takes
                                // nr, which is empty when no line had a motivo.
                                linExemptionreason.appendChild(saftxml.createTextNode(""));
                                line.appendChild(linExemptionreason);

                                Element linExemptionCode = saftxml.createElement("TaxExemptionCode");
                                linExemptionCode.appendChild(saftxml.createTextNode(nr + ""));
                                line.appendChild(linExemptionCode);
                            }


                            if (taxaDois > 0) {
                                linhaReceipt += 1;
                                Element line = saftxml.createElement("Line");
                                payment.appendChild(line);

                                Element lineNumberReceipt = saftxml.createElement("LineNumber");
                                lineNumberReceipt.appendChild(saftxml.createTextNode(linhaReceipt + ""));
                                line.appendChild(lineNumberReceipt);

                                Element sourceDocumentId = saftxml.createElement("SourceDocumentID");
                                line.appendChild(sourceDocumentId);

                                Element originatingOn = saftxml.createElement("OriginatingON");
                                originatingOn.appendChild(saftxml.createTextNode(detalhes.getTipo() + " " + detalhes.getSerie() + "/" + detalhes.getFatura()));
                                sourceDocumentId.appendChild(originatingOn);

                                Element invoiceDateRec = saftxml.createElement("InvoiceDate");
                                invoiceDateRec.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, StringUtils.defaultIfBlank(dvenda.getNrordema(), dvenda.getNrordeme()), 6) + ""));
                                sourceDocumentId.appendChild(invoiceDateRec);

                                Element linSettleAmount2 = saftxml.createElement("SettlementAmount");
                                linSettleAmount2.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(0.0).replace(",", ".").replaceAll("\\s+", "") + ""));
                                line.appendChild(linSettleAmount2);

                                Element linCreditAmount = saftxml.createElement("CreditAmount");
                                linCreditAmount.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(taxaDois).replace(",", ".").replaceAll("\\s+", "") + ""));
                                line.appendChild(linCreditAmount);


                                Element linTax = saftxml.createElement("Tax");
                                line.appendChild(linTax);

                                Element linTaxType = saftxml.createElement("TaxType");
                                linTaxType.appendChild(saftxml.createTextNode("IVA"));
                                linTax.appendChild(linTaxType);

                                Element linTaxCountry = saftxml.createElement("TaxCountryRegion");
                                linTaxCountry.appendChild(saftxml.createTextNode("PT"));
                                linTax.appendChild(linTaxCountry);

                                Element linTaxCode = saftxml.createElement("TaxCode");
                                // Code-2 amounts are written with TaxCode 'RED' and the rate of
                                // code 2 multiplied by 100.
                                linTaxCode.appendChild(saftxml.createTextNode("RED"));
                                linTax.appendChild(linTaxCode);

                                Element linTaxPercentage = saftxml.createElement("TaxPercentage");
                                linTaxPercentage.appendChild(saftxml.createTextNode(DadosApp.formatoPrecoSAFT.format(DadosApp.retornaIVA(2, myApplication) * 100).replace(".", "").replace(",", ".") + ""));
                                linTax.appendChild(linTaxPercentage);
                            }

                            if (taxaTres > 0) {
                                linhaReceipt += 1;
                                Element line = saftxml.createElement("Line");
                                payment.appendChild(line);

                                Element lineNumberReceipt = saftxml.createElement("LineNumber");
                                lineNumberReceipt.appendChild(saftxml.createTextNode(linhaReceipt + ""));
                                line.appendChild(lineNumberReceipt);

                                Element sourceDocumentId = saftxml.createElement("SourceDocumentID");
                                line.appendChild(sourceDocumentId);

                                Element originatingOn = saftxml.createElement("OriginatingON");
                                originatingOn.appendChild(saftxml.createTextNode(detalhes.getTipo() + " " + detalhes.getSerie() + "/" + detalhes.getFatura()));
                                sourceDocumentId.appendChild(originatingOn);

                                Element invoiceDateRec = saftxml.createElement("InvoiceDate");
                                invoiceDateRec.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, StringUtils.defaultIfBlank(dvenda.getNrordema(), dvenda.getNrordeme()), 6) + ""));
                                sourceDocumentId.appendChild(invoiceDateRec);

                                Element linSettleAmount2 = saftxml.createElement("SettlementAmount");
                                linSettleAmount2.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(0.0).replace(",", ".").replaceAll("\\s+", "") + ""));
                                line.appendChild(linSettleAmount2);

                                Element linCreditAmount = saftxml.createElement("CreditAmount");
                                linCreditAmount.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(taxaTres).replace(",", ".").replaceAll("\\s+", "") + ""));
                                line.appendChild(linCreditAmount);


                                Element linTax = saftxml.createElement("Tax");
                                line.appendChild(linTax);

                                Element linTaxType = saftxml.createElement("TaxType");
                                linTaxType.appendChild(saftxml.createTextNode("IVA"));
                                linTax.appendChild(linTaxType);

                                Element linTaxCountry = saftxml.createElement("TaxCountryRegion");
                                linTaxCountry.appendChild(saftxml.createTextNode("PT"));
                                linTax.appendChild(linTaxCountry);

                                Element linTaxCode = saftxml.createElement("TaxCode");
                                // Code-3 amounts are written with TaxCode 'INT' and the rate of
                                // code 3 multiplied by 100.
                                linTaxCode.appendChild(saftxml.createTextNode("INT"));
                                linTax.appendChild(linTaxCode);

                                Element linTaxPercentage = saftxml.createElement("TaxPercentage");
                                linTaxPercentage.appendChild(saftxml.createTextNode(DadosApp.formatoPrecoSAFT.format(DadosApp.retornaIVA(3, myApplication) * 100).replace(".", "").replace(",", ".") + ""));
                                linTax.appendChild(linTaxPercentage);
                            }

                            if (taxaQuatro > 0) {
                                linhaReceipt += 1;
                                Element line = saftxml.createElement("Line");
                                payment.appendChild(line);

                                Element lineNumberReceipt = saftxml.createElement("LineNumber");
                                lineNumberReceipt.appendChild(saftxml.createTextNode(linhaReceipt + ""));
                                line.appendChild(lineNumberReceipt);

                                Element sourceDocumentId = saftxml.createElement("SourceDocumentID");
                                line.appendChild(sourceDocumentId);

                                Element originatingOn = saftxml.createElement("OriginatingON");
                                originatingOn.appendChild(saftxml.createTextNode(detalhes.getTipo() + " " + detalhes.getSerie() + "/" + detalhes.getFatura()));
                                sourceDocumentId.appendChild(originatingOn);

                                Element invoiceDateRec = saftxml.createElement("InvoiceDate");
                                invoiceDateRec.appendChild(saftxml.createTextNode(DadosApp.getNrOrdemInfo(mContext, StringUtils.defaultIfBlank(dvenda.getNrordema(), dvenda.getNrordeme()), 6) + ""));
                                sourceDocumentId.appendChild(invoiceDateRec);

                                Element linSettleAmount2 = saftxml.createElement("SettlementAmount");
                                linSettleAmount2.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(0.0).replace(",", ".").replaceAll("\\s+", "") + ""));
                                line.appendChild(linSettleAmount2);

                                Element linCreditAmount = saftxml.createElement("CreditAmount");
                                linCreditAmount.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(taxaQuatro).replace(",", ".").replaceAll("\\s+", "") + ""));
                                line.appendChild(linCreditAmount);


                                Element linTax = saftxml.createElement("Tax");
                                line.appendChild(linTax);

                                Element linTaxType = saftxml.createElement("TaxType");
                                linTaxType.appendChild(saftxml.createTextNode("IVA"));
                                linTax.appendChild(linTaxType);

                                Element linTaxCountry = saftxml.createElement("TaxCountryRegion");
                                linTaxCountry.appendChild(saftxml.createTextNode("PT"));
                                linTax.appendChild(linTaxCountry);

                                Element linTaxCode = saftxml.createElement("TaxCode");
                                // Code-4 amounts are written with TaxCode 'NOR' and the rate of
                                // code 4 multiplied by 100.
                                linTaxCode.appendChild(saftxml.createTextNode("NOR"));
                                linTax.appendChild(linTaxCode);

                                Element linTaxPercentage = saftxml.createElement("TaxPercentage");
                                linTaxPercentage.appendChild(saftxml.createTextNode(DadosApp.formatoPrecoSAFT.format(DadosApp.retornaIVA(4, myApplication) * 100).replace(".", "").replace(",", ".") + ""));
                                linTax.appendChild(linTaxPercentage);

                            }
                        }
                        produtos.close();
                        // netRecibo adds this detail's four buckets; lines with other codes never
                        // reach it.
                        netRecibo += taxaZero + taxaDois + taxaTres + taxaQuatro;
                    }

                    Element documentTotalsRecibos = saftxml.createElement("DocumentTotals");
                    payment.appendChild(documentTotalsRecibos);

                    Element taxPayableRecibos = saftxml.createElement("TaxPayable");
                    // TaxPayable is the receipt total minus the net sum; a total of 24.60 with net
                    // 20.00 gives 4.60. GrossTotal is the total itself.
                    taxPayableRecibos.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(recibo2.getTotal() - netRecibo).replace(",", ".").replaceAll("\\s+", "") + ""));
                    documentTotalsRecibos.appendChild(taxPayableRecibos);

                    Element netTotalRecibos = saftxml.createElement("NetTotal");
                    netTotalRecibos.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(netRecibo).replace(",", ".").replaceAll("\\s+", "") + ""));
                    documentTotalsRecibos.appendChild(netTotalRecibos);

                    Element grossTotalRecibo = saftxml.createElement("GrossTotal");
                    grossTotalRecibo.appendChild(saftxml.createTextNode(DadosApp.formatoTotalSAFT.format(recibo2.getTotal()).replace(",", ".").replaceAll("\\s+", "") + ""));
                    documentTotalsRecibos.appendChild(grossTotalRecibo);
                }
            }

            // Serializer for the finished DOM. Its output properties are set just before the
            // transform.
            TransformerFactory transform = TransformerFactory.newInstance();
            Transformer transformer = transform.newTransformer();

            DOMSource domSource = new DOMSource(saftxml);

            String pathPen;

            // From API level R the folder is in the app's own Documents directory. Below that
            // level the folder is made on shared external storage, but the file path uses
            // contextNome instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                pathPen = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/PixPOS/SAFT/";
            else
                pathPen = Environment.getExternalStorageDirectory() + "/PixPOS/SAFT/";

            File pen = new File(pathPen);
            // The result of mkdirs is not checked here; the exists test below decides whether the
            // file is written or the permission message is returned.
            if(!pen.exists())
                pen.mkdirs();

            if(pen.exists()){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The file is named '<dataini>-saft-<datafin>.xml', so a second run for the
                    // same range writes to the same path.
                    pathName = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/PixPOS/SAFT/" + dataini + "-saft-" + datafin + ".xml";
                }else{
                    pathName = contextNome + "/" + dataini + "-saft-" + datafin + ".xml";
                }
                File f = new File(pathName);
                StreamResult streamResult = new StreamResult(f);

                transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
                // The transformer declares XML version 1.0 and writes in ISO-8859-1.
                transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
                transformer.transform(domSource, streamResult);

                // The message reports the invoice credit and debit totals, formatted with
                // formatoTotal.
                return "SAF-T gerado com sucesso" + "\nCredito: " + DadosApp.formatoTotal.format(credito) + "\nDebito: " + DadosApp.formatoTotal.format(debito);
            }else{
                // Returned when the output folder still does not exist after mkdirs.
                return "Sem permissões\nDefina a localização para exportar";
            }
        } catch (ParserConfigurationException error) {
            // Each caught exception is logged and its localized message is returned; when the
            // exception carries no message, the returned text is 'null'.
            Log.e("ERRO SAFT", "" + error.getLocalizedMessage());
            return "" + error.getLocalizedMessage();
        } catch (TransformerException error) {
            Log.e("ERRO SAFT", "" + error.getLocalizedMessage());
            error.printStackTrace();
            return "" + error.getLocalizedMessage();
        } catch (ParseException error) {
            Log.e("ERRO SAFT", "" + error.getLocalizedMessage());
            return "" + error.getLocalizedMessage();
        }

    }

    /*
     * SAF-T generator. saftSimplificado builds the SAF-T XML document for a date range:
     * the header, the customers, the tax table, and the invoices with their lines and
     * totals, then writes the file to storage.
     */

    public String saftSimplificado(String data1, String data2, Empresa empresa, Context contexto, Uri uri, String caminho, String tiposdoco) {
        // tiposdoco plays the role that periodo has in saftCompleto, and caminho plays the role of
        // contextNome. The header, customer and tax-table rules match saftCompleto's, but no
        // Product entries are written and the VAT rows are read by position.
        mContext = contexto;
        myApplication = (MyApplication) contexto.getApplicationContext();
        // getConnection needs mContext and myApplication already set, so it runs after both
        // assignments.
        getConnection();
        DecimalFormat df = new DecimalFormat("#0.0000");
        DecimalFormat df2 = new DecimalFormat("#0.00");
        Calendar cal = Calendar.getInstance();
        int ano = cal.get(Calendar.YEAR);
        int mes = cal.get(Calendar.MONTH) + 1;
        int dia = cal.get(Calendar.DAY_OF_MONTH);
        // Month and day are padded to two digits, so 3 and 7 become '03' and '07'.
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
            // A company tax number of 0 returns a prompt before anything is written.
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
            // FiscalYear is the first four characters of data1, so data1 must begin with its year.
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
            // The ProductID literal here differs from saftCompleto's; the other software fields
            // are the same.
            ProductID.appendChild(doc.createTextNode("DemoVenda / Exemplo Software"));
            Header.appendChild(ProductID);

            Element ProductVersion = doc.createElement("ProductVersion");
            ProductVersion.appendChild(doc.createTextNode("V21"));
            Header.appendChild(ProductVersion);

            Element MasterFiles = doc.createElement("MasterFiles");
            AuditFile.appendChild(MasterFiles);

            // Distinct customer tax numbers among documents in the range, filtered by tiposdoco.
            Cursor cursor = dvendaTabela.getFaturasDistClienteDatas(data1, data2, tiposdoco);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.contrib)) != null) {
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.contrib)).equals("")) {
                            if (!cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.contrib)).equals("999999990")) {  // Se ele nao for consumidor final
                                Cursor c = clientesTabela.getDadosClienteNIF(cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.contrib)));
                                if (c.getCount() > 0) {
                                    c.moveToNext();

                                    Element Customer = doc.createElement("Customer");
                                    MasterFiles.appendChild(Customer);

                                    Element CustomerID = doc.createElement("CustomerID");
                                    CustomerID.appendChild(doc.createTextNode(c.getString(c.getColumnIndexOrThrow(ClientesTabela.ID))));
                                    Customer.appendChild(CustomerID);

                                    Element AccountID = doc.createElement("AccountID");
                                    AccountID.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(ClientesTabela.ID))));
                                    Customer.appendChild(AccountID);

                                    Element CustomerTaxID = doc.createElement("CustomerTaxID");
                                    CustomerTaxID.appendChild(doc.createTextNode("" + c.getString(c.getColumnIndexOrThrow(ClientesTabela.CONTRIB))));
                                    Customer.appendChild(CustomerTaxID);

                                    Element CompanyName1 = doc.createElement("CompanyName");
                                    // Null or whitespace-only names become 'Desconhecido'; the
                                    // address fields test only for null or empty.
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
                                    DvendaTabela dvendaTabela = new DvendaTabela(db);
                                    // The empty lookup cursor is closed before c is reused for the
                                    // fallback query, so the close after the branch closes
                                    // whichever cursor c then holds.
                                    c.close();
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
                                c.close();
                            }
                        }
                    }
                }
            }

            {
                // The FINAL customer is always written, with the fixed tax ID 999999990 and the
                // fixed name; every other field is 'Desconhecido'.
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

            // VAT rows are read by position: column 1 is the rate text, column 2 the region and
            // column 3 the code. The rate loses its last character, so '23%' gives '23'.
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
                TaxPercentage.appendChild(doc.createTextNode("" + cIva.getString(1).substring(0, cIva.getString(1).length() - 1)));
                TaxTableEntry.appendChild(TaxPercentage);
            }
            cIva.close();

            Element SourceDocuments = doc.createElement("SourceDocuments");
            AuditFile.appendChild(SourceDocuments);

            Element SalesInvoices = doc.createElement("SalesInvoices");
            SourceDocuments.appendChild(SalesInvoices);

            // Same query as the detail pass below; this run only sums the credit and debit totals.
            Cursor cursor2 = dvendaTabela.getFaturasDatasTipos(data1, data2, tiposdoco);
            Element NumberOfEntries = doc.createElement("NumberOfEntries");
            // The entry count is the raw row count, including rows with situacao 2 and -1.
            NumberOfEntries.appendChild(doc.createTextNode("" + cursor2.getCount()));
            SalesInvoices.appendChild(NumberOfEntries);

            double totalfat = 0, totalnc = 0;


            while (cursor2.moveToNext()) {
                // Rows with situacao 2 or -1 add nothing to the totals.
                if (cursor2.getInt(cursor2.getColumnIndexOrThrow(DvendaTabela.situacao)) != 2 && cursor2.getInt(cursor2.getColumnIndexOrThrow(DvendaTabela.situacao)) != -1) {
                    Cursor cc = ddvendaTabela.getProdutosFat2(cursor2.getInt(cursor2.getColumnIndexOrThrow(DvendaTabela.ID)));
                    double valortotal = 0;
                    while (cc.moveToNext()) {
                        Log.i("Faturas", "saftCompleto: " + cc.getString(cc.getColumnIndexOrThrow("tipo")) + " / " + cc.getString(cc.getColumnIndexOrThrow("nrdoc")));
                        if (cc.getInt(cc.getColumnIndexOrThrow("comiva")) == 0) // Nao inclui o IVA
                        {
                            double preco_dd = cc.getDouble(cc.getColumnIndexOrThrow("valoru"));
                            double qt = cc.getDouble(cc.getColumnIndexOrThrow("qt"));
                            // The line discount and then the document descfp come off the unit
                            // price; a price of 10 with 10 % and 5 % gives 9, then 8.55.
                            double desc_dd = preco_dd - (cc.getDouble(cc.getColumnIndexOrThrow("desconto")) / 100 * preco_dd);
                            desc_dd = desc_dd - (cursor2.getDouble(cursor2.getColumnIndexOrThrow(DvendaTabela.descfp)) / 100 * desc_dd);
                            valortotal = valortotal + (desc_dd * qt);
                        } else // Inclui o IVA
                        {
                            double preco_dd = cc.getDouble(cc.getColumnIndexOrThrow("valoru"));
                            double qt = cc.getDouble(cc.getColumnIndexOrThrow("qt"));
                            double desc_dd = preco_dd - (cc.getDouble(cc.getColumnIndexOrThrow("desconto")) / 100 * preco_dd);
                            desc_dd = desc_dd - (cursor2.getDouble(cursor2.getColumnIndexOrThrow(DvendaTabela.descfp)) / 100 * desc_dd);
                            // Inclusive prices are divided by 1 plus the rate before the quantity
                            // is applied; 12.30 at 0.23 gives 10.00.
                            desc_dd = desc_dd / (DadosApp.retornaIVA(cc.getInt(cc.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1.0);
                            valortotal = valortotal + (desc_dd * qt);
                        }
                    }
                    cc.close();
                    // NC totals go to debit and all other types go to credit.
                    if (cursor2.getString(cursor2.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("NC")) {
                        totalnc += valortotal;
                    } else {
                        totalfat += valortotal;
                    }
                }
            }
            cursor2.close();
            Log.i("totais", "Credito: " + totalfat + "\nDebito" + totalnc);

            Element TotalDebit = doc.createElement("TotalDebit");
            TotalDebit.appendChild(doc.createTextNode("" + DadosApp.formatoTotalSAFT.format(totalnc).replace(',', '.').replaceAll("\\s+", "")));
            SalesInvoices.appendChild(TotalDebit);

            Element TotalCredit = doc.createElement("TotalCredit");
            TotalCredit.appendChild(doc.createTextNode("" + DadosApp.formatoTotalSAFT.format(totalfat).replace(',', '.').replaceAll("\\s+", "")));
            SalesInvoices.appendChild(TotalCredit);

            Cursor cursor3 = dvendaTabela.getFaturasDatasTipos(data1, data2, tiposdoco);
            while (cursor3.moveToNext()) {
                if (!(cursor3.getInt(cursor3.getColumnIndexOrThrow(DvendaTabela.situacao)) == -1)) {
                    Element Invoice = doc.createElement("Invoice");
                    SalesInvoices.appendChild(Invoice);

                    Element InvoiceNo = doc.createElement("InvoiceNo");
                    // InvoiceNo joins columns 1, 2 and 3 by position as '<type>
                    // <series>/<number>'.
                    InvoiceNo.appendChild(doc.createTextNode(cursor3.getString(1) + " " + cursor3.getString(2) + "/" + cursor3.getString(3)));
                    Invoice.appendChild(InvoiceNo);

                    Element ATCUD = doc.createElement("ATCUD");
                    String atcud = "0";

                    SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                    // The serie column must parse as an integer. The last series row matching this
                    // type with a non-empty validacao gives the ATCUD, and the default is '0'.
                    Cursor cSerie = seriesTabela.getSerie(Integer.parseInt(cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.serie))));
                    if (cSerie.getCount() > 0) {
                        while (cSerie.moveToNext()) {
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
                    // situacao 1 gives 'N', 2 gives 'A', 3 gives 'F', and any other value gives
                    // 'N'.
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

                    // The status stamp is nrordema when it is not null, and nrordeme otherwise; it
                    // supplies only InvoiceStatusDate.
                    String nrordem = cursor3.getString((cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.nrordema)) == null) ? cursor3.getColumnIndexOrThrow(DvendaTabela.nrordeme) : cursor3.getColumnIndexOrThrow(DvendaTabela.nrordema));

                    String invoicedate = "", systemdate = "";
                    if (nrordem != null) {
                        invoicedate = DadosApp.getNrOrdemInfo(mContext, nrordem, 0).replace("/", "-");
                        systemdate = DadosApp.getNrOrdemInfo(mContext, nrordem, 1);
                    }

                    // nrordem is reused for nrordemc, so both SourceID elements below take part 2
                    // of nrordemc.
                    nrordem = cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.nrordemc));
                    String invoicedate2 = "", systemdate2 = "";
                    if (nrordem != null) {
                        invoicedate2 = DadosApp.getNrOrdemInfo(mContext, nrordem, 0).replace("/", "-");
                        systemdate2 = DadosApp.getNrOrdemInfo(mContext, nrordem, 1);
                    }

                    Element InvoiceStatusDate = doc.createElement("InvoiceStatusDate");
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
                    // HashControl is '1' for a non-empty hash and '0' for a null or empty one.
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
                    // Null, empty and 999999990 all become FINAL. Other numbers use the client's
                    // table ID when a record is found, and the number itself otherwise.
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

                    // FS documents get neither ShipTo nor ShipFrom.
                    if (!cursor3.getString(cursor3.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FS")) {
                        Element ShipTo = doc.createElement("ShipTo");
                        Invoice.appendChild(ShipTo);

                        Element DeliveryDate = doc.createElement("DeliveryDate");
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

                    Cursor c = ddvendaTabela.getProdutosFat2(cursor3.getInt(0));

                    double impostototal = 0;

                    if (c.getCount() > 0) {
                        int ii = 1;
                        while (c.moveToNext()) {
                            // A line is written only when its product code is non-null and
                            // non-empty and its description lacks 'Produtos relacionados com '.
                            if (c.getString(c.getColumnIndexOrThrow("codigo_produto")) != null) {
                                if (!c.getString(c.getColumnIndexOrThrow("codigo_produto")).equals("")) {
                                    if (!c.getString(c.getColumnIndexOrThrow("descri")).contains("Produtos relacionados com ")) {

                                        Element Line = doc.createElement("Line");
                                        Invoice.appendChild(Line);

                                        Element LineNumber = doc.createElement("LineNumber");
                                        // ii is incremented as it is written, so only written
                                        // lines are numbered.
                                        LineNumber.appendChild(doc.createTextNode("" + ii++));
                                        Line.appendChild(LineNumber);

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

                                        // UnitPrice and the settlement values start at 0. The
                                        // inclusive branch leaves both settlement values at 0, so
                                        // its lines never get a SettlementAmount.
                                        double UnitPrice = 0;
                                        double settlementAmount2 = 0, settlementAmount = 0, impostosaf = 0, totalafpre = 0;
                                        // Tax-exclusive line. UnitPrice holds the net amount of
                                        // the whole line, and tax is computed on top of it. For
                                        // example, with valoru 10, qt 2, desconto 10 %, descfv 1
                                        // and a rate of 0.23: the discount is 2 (10 % of each
                                        // unit), the net is 20 - 2 - 1 = 17, the gross
                                        // (totalafpre) is 8.5 × 1.23 × 2 = 20.91, the tax is 3.91,
                                        // and settlementAmount2 is 10 % of 20.91 = 2.091.
                                        if (c.getInt(c.getColumnIndexOrThrow("comiva")) == 0) {
                                            double qt = c.getDouble(c.getColumnIndexOrThrow("qt"));
                                            double precosf = c.getDouble(c.getColumnIndexOrThrow("valoru"));
                                            double descontosf = (c.getDouble(c.getColumnIndexOrThrow("desconto")) / 100) * precosf * qt;
                                            double desconto_dd = c.getDouble(c.getColumnIndexOrThrow("descfv"));
                                            // iva2 holds the line's VAT code, not a rate; it is
                                            // cast back to int for retornaIVA.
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
                                            // Inclusive branch: the line gross after both
                                            // discounts is divided by 1 plus the rate, so a gross
                                            // of 12.30 at 0.23 gives net 10.00 and tax 2.30.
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

                                        // The element divides the whole-line net by qt; net 17
                                        // over qt 2 gives 8.5.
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

                                        // The document's motivo takes precedence over the line's.
                                        // Both must be non-null, since equals is called on them.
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
                                        // Exempt lines take the rate of code 1 and other lines the
                                        // rate of their own code. The formatted rate then finds
                                        // the VAT row.
                                        double iva = DadosApp.retornaIVA(caso_de_isento ? 1 : c.getInt(c.getColumnIndexOrThrow("IVA_CODIGO")), myApplication);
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

                                        if (caso_de_isento) {
                                            String mot = new MotivosIsencaoTabela(myApplication.getDb()).getMotivo(motivo_isencao);

                                            Element TaxExemptionReason = doc.createElement("TaxExemptionReason");
                                            TaxExemptionReason.appendChild(doc.createTextNode(mot));
                                            Line.appendChild(TaxExemptionReason);

                                            Element TaxExemptionCode = doc.createElement("TaxExemptionCode");
                                            TaxExemptionCode.appendChild(doc.createTextNode(motivo_isencao));
                                            Line.appendChild(TaxExemptionCode);
                                        }

                                        // SettlementAmount appears only when either part is
                                        // positive, and holds their sum.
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

                    // GrossTotal is the stored total, and NetTotal is that total less the summed
                    // line tax.
                    double importe = cursor3.getDouble(cursor3.getColumnIndexOrThrow(DvendaTabela.total));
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
            // 30 is API level R, the same boundary saftCompleto checks through the named constant.
            if (Build.VERSION.SDK_INT >= 30) {
                path = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/PixPOS/SAFT/";
            } else {
                path = Environment.getExternalStorageDirectory() + "/PixPOS/SAFT/";
            }

            File file = new File(path);
            // The file is written only if the folder exists or mkdirs succeeds; otherwise an error
            // message is returned without writing.
            if (file.exists() || file.mkdirs()) {
                if (Build.VERSION.SDK_INT >= 30) {
                    GeraSaft.pathName = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/PixPOS/SAFT/" + data1 + "-saft-" + data2 + ".xml";
                } else {
                    GeraSaft.pathName = caminho + "/" + data1 + "-saft-" + data2 + ".xml";
                }
                File fileName = new File(GeraSaft.pathName);
                StreamResult result = new StreamResult(fileName);
                // 'version' and 'encoding' are the literal keys behind OutputKeys.VERSION and
                // OutputKeys.ENCODING.
                transformer.setOutputProperty("version", "1.0");
                transformer.setOutputProperty("encoding", "ISO-8859-1");
                transformer.transform(source, result);
                // The message reports the invoice credit and debit totals formatted with
                // formatoTotal.
                return "SAF-T gerado com sucesso\nCredito: " + DadosApp.formatoTotal.format(totalfat) + "\nDebito: " + DadosApp.formatoTotal.format(totalnc);
            }
            return "Erro ao criar o ficheiro";

        } catch (ParserConfigurationException pce) {
            // Each caught exception is logged and its localized message is returned.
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
        // Opens a new connection through DatabaseHelper and stores it on the application object.
        // Each helper is then built over myApplication.getDb(), so all of them use the connection
        // just stored. Calling this again replaces the stored connection and every helper.
        myApplication.setDb((new DatabaseHelper(mContext, null)).getConnection());
        dvendaTabela = new DvendaTabela(myApplication.getDb());
        clientesTabela = new ClientesTabela(myApplication.getDb());
        ddvendaTabela = new DdvendaTabela(myApplication.getDb());
        produtosTabela = new ProdutosTabela(myApplication.getDb());
        familiasTabela = new FamiliasTabela(myApplication.getDb());
        ivaTabela = new IvaTabela(myApplication.getDb());
    }
}
