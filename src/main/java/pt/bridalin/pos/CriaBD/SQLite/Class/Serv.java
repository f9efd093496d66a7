/*
 * Holds one service record as 33 fields and lets Android carry it between components as a
 * Parcelable. Values come in through the long positional constructor or the setters and leave
 * through the getters. writeToParcel flattens the object, and the protected Parcel constructor,
 * reached through CREATOR, rebuilds it. The parcel holds no field names or tags, so writeToParcel
 * and the Parcel constructor must handle the same fields in the same order. Adding, removing or
 * reordering a field means changing both methods together. No value is parsed, checked or derived
 * here; Strings are kept exactly as given.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.os.Parcel;
import android.os.Parcelable;

public class Serv  implements Parcelable {
    /**
     * Fields have package access, so other classes in pt.bridalin.pos.CriaBD.SQLite.Class can read
     * and write them directly, bypassing the setters.
     */
    int id;
    int numero;
    String data;
    String datar;
    String horar;
    String servico;
    String tipo;
    String recebido;
    String lido1;
    String fechado;
    String lido2;
    String cliente;
    String nome;
    String morada;
    String locali;
    String c_postal;
    String pessoa;
    String telef;
    String fax;
    String telem;
    String horario;
    String zona;
    String situacao;
    /**
     * facturar is a plain int with no range enforced here, while comiva below is a boolean that
     * the parcel code writes as an int.
     */
    int facturar;
    boolean comiva; // 1-sim 0-não
    String reffactura;
    int nrfac;
    String respons;
    String obs;
    String solicitado;
    String executar;
    String executado;
    String nrordem;




    /**
     * Takes every field positionally, in declaration order. Many neighbouring parameters are
     * Strings, so passing two of them in swapped order still compiles and silently stores each
     * value in the wrong field. Nothing is copied or checked, and null Strings are stored as
     * given.
     */
    public Serv(int id, int numero, String data, String datar, String horar, String servico,
                String tipo, String recebido, String lido1, String fechado, String lido2,
                String cliente, String nome, String morada, String locali, String c_postal,
                String pessoa, String telef, String fax, String telem, String horario, String zona,
                String situacao, int facturar, boolean comiva, String reffactura, int nrfac, String respons,
                String obs, String solicitado, String executar, String executado, String nrordem) {
        this.id = id;
        this.numero = numero;
        this.data = data;
        this.datar = datar;
        this.horar = horar;
        this.servico = servico;
        this.tipo = tipo;
        this.recebido = recebido;
        this.lido1 = lido1;
        this.fechado = fechado;
        this.lido2 = lido2;
        this.cliente = cliente;
        this.nome = nome;
        this.morada = morada;
        this.locali = locali;
        this.c_postal = c_postal;
        this.pessoa = pessoa;
        this.telef = telef;
        this.fax = fax;
        this.telem = telem;
        this.horario = horario;
        this.zona = zona;
        this.situacao = situacao;
        this.facturar = facturar;
        this.comiva = comiva;
        this.reffactura = reffactura;
        this.nrfac = nrfac;
        this.respons = respons;
        this.obs = obs;
        this.solicitado = solicitado;
        this.executar = executar;
        this.executado = executado;
        this.nrordem = nrordem;
    }


    /**
     * The getters and setters below only read or assign their own field, with no validation, so a
     * setter can leave any String null or any int at any value.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDatar() {
        return datar;
    }

    public void setDatar(String datar) {
        this.datar = datar;
    }

    public String getHorar() {
        return horar;
    }

    public void setHorar(String horar) {
        this.horar = horar;
    }

    public String getServico() {
        return servico;
    }

    public void setServico(String servico) {
        this.servico = servico;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getRecebido() {
        return recebido;
    }

    public void setRecebido(String recebido) {
        this.recebido = recebido;
    }

    public String getLido1() {
        return lido1;
    }

    public void setLido1(String lido1) {
        this.lido1 = lido1;
    }

    public String getFechado() {
        return fechado;
    }

    public void setFechado(String fechado) {
        this.fechado = fechado;
    }

    public String getLido2() {
        return lido2;
    }

    public void setLido2(String lido2) {
        this.lido2 = lido2;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getMorada() {
        return morada;
    }

    public void setMorada(String morada) {
        this.morada = morada;
    }

    public String getLocali() {
        return locali;
    }

    public void setLocali(String locali) {
        this.locali = locali;
    }

    public String getC_postal() {
        return c_postal;
    }

    public void setC_postal(String c_postal) {
        this.c_postal = c_postal;
    }

    public String getPessoa() {
        return pessoa;
    }

    public void setPessoa(String pessoa) {
        this.pessoa = pessoa;
    }

    public String getTelef() {
        return telef;
    }

    public void setTelef(String telef) {
        this.telef = telef;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getTelem() {
        return telem;
    }

    public void setTelem(String telem) {
        this.telem = telem;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public String getZona() {
        return zona;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public int getFacturar() {
        return facturar;
    }

    public void setFacturar(int facturar) {
        this.facturar = facturar;
    }

    public boolean isComiva() {
        return comiva;
    }

    public void setComiva(boolean comiva) {
        this.comiva = comiva;
    }

    public String getReffactura() {
        return reffactura;
    }

    public void setReffactura(String reffactura) {
        this.reffactura = reffactura;
    }

    public int getNrfac() {
        return nrfac;
    }

    public void setNrfac(int nrfac) {
        this.nrfac = nrfac;
    }

    public String getRespons() {
        return respons;
    }

    public void setRespons(String respons) {
        this.respons = respons;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public String getSolicitado() {
        return solicitado;
    }

    public void setSolicitado(String solicitado) {
        this.solicitado = solicitado;
    }

    public String getExecutar() {
        return executar;
    }

    public void setExecutar(String executar) {
        this.executar = executar;
    }

    public String getExecutado() {
        return executado;
    }

    public void setExecutado(String executado) {
        this.executado = executado;
    }

    public String getNrordem() {
        return nrordem;
    }

    public void setNrordem(String nrordem) {
        this.nrordem = nrordem;
    }



    /**
     * Returns 0 because the parcel carries no file descriptors; only ints and Strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens the fields in declaration order as ints and Strings. Parcel.writeString accepts
     * null, so a null field is written as a null marker and readString returns null for it. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.numero);
        dest.writeString(this.data);
        dest.writeString(this.datar);
        dest.writeString(this.horar);
        dest.writeString(this.servico);
        dest.writeString(this.tipo);
        dest.writeString(this.recebido);
        dest.writeString(this.lido1);
        dest.writeString(this.fechado);
        dest.writeString(this.lido2);
        dest.writeString(this.cliente);
        dest.writeString(this.nome);
        dest.writeString(this.morada);
        dest.writeString(this.locali);
        dest.writeString(this.c_postal);
        dest.writeString(this.pessoa);
        dest.writeString(this.telef);
        dest.writeString(this.fax);
        dest.writeString(this.telem);
        dest.writeString(this.horario);
        dest.writeString(this.zona);
        dest.writeString(this.situacao);
        // facturar and nrfac are ints written between the Strings, so their positions in the
        // sequence matter just as much as the Strings' positions do.
        dest.writeInt(this.facturar);
        // The boolean is written with writeInt, as 1 for true and 0 for false.
        dest.writeInt(this.comiva ? 1 : 0);
        dest.writeString(this.reffactura);
        dest.writeInt(this.nrfac);
        dest.writeString(this.respons);
        dest.writeString(this.obs);
        dest.writeString(this.solicitado);
        dest.writeString(this.executar);
        dest.writeString(this.executado);
        dest.writeString(this.nrordem);
    }

    /**
     * Rebuilds a Serv by reading values in the sequence writeToParcel wrote them. Each read
     * consumes the next value, so one missing or extra read shifts every field after it. It is
     * protected and normally reached through CREATOR.
     */
    protected Serv(Parcel in) {
        this.id = in.readInt();
        this.numero = in.readInt();
        this.data = in.readString();
        this.datar = in.readString();
        this.horar = in.readString();
        this.servico = in.readString();
        this.tipo = in.readString();
        this.recebido = in.readString();
        this.lido1 = in.readString();
        this.fechado = in.readString();
        this.lido2 = in.readString();
        this.cliente = in.readString();
        this.nome = in.readString();
        this.morada = in.readString();
        this.locali = in.readString();
        this.c_postal = in.readString();
        this.pessoa = in.readString();
        this.telef = in.readString();
        this.fax = in.readString();
        this.telem = in.readString();
        this.horario = in.readString();
        this.zona = in.readString();
        this.situacao = in.readString();
        this.facturar = in.readInt();
        this.comiva = in.readByte() != 0;
        this.reffactura = in.readString();
        this.nrfac = in.readInt();
        this.respons = in.readString();
        this.obs = in.readString();
        this.solicitado = in.readString();
        this.executar = in.readString();
        this.executado = in.readString();
        this.nrordem = in.readString();
    }

    /**
     * Android's parcel machinery looks up this public static CREATOR field by name to rebuild Serv
     * objects, for example when one is read back out of an Intent or Bundle.
     */
    public static final Creator<Serv> CREATOR = new Creator<Serv>() {
        @Override
        public Serv createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads from the parcel's current
            // position onward.
            return new Serv(source);
        }

        @Override
        public Serv[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the caller to fill.
            return new Serv[size];
        }
    };
}
