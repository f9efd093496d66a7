/*
 * Value object for one current-account movement, built either from a table row, with its sync
 * state passed to Objeto, or from server JSON through the Gson names on its fields. After an
 * import, setObjectImport fills the local client id from the client code. setId lets callers
 * assign the local row id, and setSaldo overwrites the running balance.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;

/**
 * Current-account movement of a client (table contac): document type (mov), series and number,
 * debit, credit and the running balance.
 */
public class ContaC extends Objeto {
    private int id;
    /**
     * Local client key with no JSON name; a value of 0 or less counts as unresolved for
     * setObjectImport.
     */
    private int id_cliente;
    @SerializedName("CodigoCliente")
    private String codigo;
    @SerializedName("Data")
    private Date data;
    @SerializedName("Tipo")
    private String mov;
    @SerializedName("Serie")
    private int serie;
    @SerializedName("NrDoc")
    private int ndoc;
    @SerializedName("Debito")
    private double debito;
    @SerializedName("Credito")
    private double credito;
    /**
     * setSaldo replaces this value; nothing in this class recomputes it from debito and credito.
     */
    @SerializedName("Saldo")
    private double saldo;

    public ContaC(int id, int id_cliente, String codigo, Date data, String mov, int serie, int ndoc,
                  double debito, double credito, double saldo, boolean synced) {
        super(synced);
        this.id = id;
        this.id_cliente = id_cliente;
        this.codigo = codigo;
        this.data = data;
        this.mov = mov;
        this.serie = serie;
        this.ndoc = ndoc;
        this.debito = debito;
        this.credito = credito;
        this.saldo = saldo;
    }

    /**
     * The server knows the client by its code only, so an imported movement gets the local client
     * id from that code.
     */
    @Override
    public void setObjectImport(Objeto object, SQLiteDatabase db) {
        // Fills only a missing id: an id above 0 is kept, and with no code there is nothing to
        // look up. For example, id_cliente 0 with codigo "C1" takes whatever ClientesTabela
        // returns for "C1".
        if (id_cliente <= 0 && codigo != null) {
            // Opens a new ClientesTabela on the given database for each call.
            id_cliente = new ClientesTabela(db).getIdByCodigo(codigo);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_cliente() {
        return id_cliente;
    }

    public String getCodigo() {
        return codigo;
    }

    public Date getData() {
        return data;
    }

    public String getMov() {
        return mov;
    }

    public int getSerie() {
        return serie;
    }

    public int getNdoc() {
        return ndoc;
    }

    public double getDebito() {
        return debito;
    }

    public double getCredito() {
        return credito;
    }

    public double getSaldo() {
        return saldo;
    }

    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }
}
