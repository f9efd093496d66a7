/*
 * Holds a document series definition with its validity window and its list of per-document-type
 * Series counters. setObjectImport derives estado from whether the current time lies inside the
 * inicio–fim window and flags the nested Series as synced. setObjectExport loads those Series from
 * SeriesTabela by series number. Both paths first run normalizarDataFim, so fim is never null
 * after either call. Parcel support carries only id, serie, documentoManual, ivaCaixa, the two
 * dates, observacoes and the synced flag.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.collections4.CollectionUtils;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;

public class SerieDocumentos extends Objeto implements Parcelable {

    private int id;
    @SerializedName("Serie")
    private int serie;
    @SerializedName("DocManual")
    private int documentoManual;
    @SerializedName("IvaCaixa")
    private int ivaCaixa;
    @SerializedName("Inicio")
    private Date inicio;
    @SerializedName("Fim")
    private Date fim;
    @SerializedName("Obs")
    private String observacoes;
    /**
     * Has no JSON key of its own and is recomputed on each import: 1 when the window contains the
     * current time, 2 otherwise.
     */
    private int estado;
    @SerializedName("Validacao")
    private String validacao;
    @SerializedName("Series")
    private ArrayList<Series> Series;

    public SerieDocumentos(int id, int serie, int documentoManual, int ivaCaixa, Date inicio, Date fim,
                           String observacoes, int estado, String validacao, boolean isSync) {
        super(isSync);
        this.id = id;
        this.serie = serie;
        this.documentoManual = documentoManual;
        this.ivaCaixa = ivaCaixa;
        this.inicio = inicio;
        this.fim = fim;
        this.observacoes = observacoes;
        this.estado = estado;
        this.validacao = validacao;
    }

    /**
     * Sets only serie; every other field keeps its default, so the dates and list are null and
     * estado is 0.
     */
    public SerieDocumentos(int serie) {
        this.serie = serie;
    }

    @Override
    public void setObjectImport(Objeto rmt_object, SQLiteDatabase db) {
        super.setObjectImport(rmt_object, db);

        // Active (1) when the current date falls within [inicio, fim], otherwise inactive (2)
        Date dt_now = new Date();
        // Must run before min and max are taken. A null fim, or one in 1970 or earlier, becomes
        // the year-9999 date, so the series counts as active from inicio onward.
        normalizarDataFim();
        // A null inicio falls back to the epoch, which leaves the window with no practical lower
        // bound.
        Date min = inicio != null ? inicio : new Date(0),
                max = fim != null && fim.getTime() > 0 ? fim : new Date(Long.MAX_VALUE);
        if (dt_now.compareTo(min) >= 0 && dt_now.compareTo(max) <= 0) {
            estado = 1;
        } else {
            estado = 2;
        }

        // Each nested Series is flagged synced; a null or empty list is skipped.
        if (CollectionUtils.isNotEmpty(Series)) {
            for (pt.bridalin.pos.CriaBD.SQLite.Class.Series s : Series) {
                s.setSynced(true);
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public int getDocumentoManual() {
        return documentoManual;
    }

    public void setDocumentoManual(int documentoManual) {
        this.documentoManual = documentoManual;
    }

    public int getIvaCaixa() {
        return ivaCaixa;
    }

    public void setIvaCaixa(int ivaCaixa) {
        this.ivaCaixa = ivaCaixa;
    }

    public Date getInicio() {
        return inicio;
    }

    public void setInicio(Date inicio) {
        this.inicio = inicio;
    }

    public Date getFim() {
        return fim;
    }

    public void setFim(Date fim) {
        this.fim = fim;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public String getValidacao() {
        return validacao;
    }

    public void setValidacao(String validacao) {
        this.validacao = validacao;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field. A stored -1 becomes a null date. estado, validacao and
     * Series are not in the parcel, so they come back as 0, null and null.
     */
    protected SerieDocumentos(Parcel in) {
        id = in.readInt();
        serie = in.readInt();
        documentoManual = in.readInt();
        ivaCaixa = in.readInt();
        long lDtInicio = in.readLong();
        inicio = lDtInicio == -1 ? null : new Date(lDtInicio);
        long lDtFim = in.readLong();
        fim = lDtFim == -1 ? null : new Date(lDtFim);
        observacoes = in.readString();
        this.synced = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(serie);
        dest.writeInt(documentoManual);
        dest.writeInt(ivaCaixa);
        dest.writeLong(inicio != null ? inicio.getTime() : -1);
        dest.writeLong(fim != null ? fim.getTime() : -1);
        dest.writeString(observacoes);
        dest.writeByte(synced ? (byte) 1 : (byte) 0);
    }

    /**
     * Required by Parcelable; each instance is built through the protected Parcel constructor.
     */
    public static final Creator<SerieDocumentos> CREATOR = new Creator<SerieDocumentos>() {
        @Override
        public SerieDocumentos createFromParcel(Parcel in) {
            return new SerieDocumentos(in);
        }

        @Override
        public SerieDocumentos[] newArray(int size) {
            return new SerieDocumentos[size];
        }
    };

    public ArrayList<Series> getSeries() {
        return Series;
    }

    public void setSeries(ArrayList<Series> series) {
        Series = series;
    }

    @Override
    public void setObjectExport(SQLiteDatabase db) {
        super.setObjectExport(db);
        // Normalizing first means fim is never exported as null or as a 1970-or-earlier value.
        normalizarDataFim();
        // Loads every Series row sharing this serie number and replaces any list set earlier.
        setSeries(new SeriesTabela(db)
                .getDados(null, "serie=?",
                        new String[]{String.valueOf(getSerie())}, false, null));
    }

    /**
     * Builds the final millisecond of year 9999 in the device's default time zone. Calendar months
     * are zero-based, so 11 is December.
     */
    private Date getMaxDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 9999);
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    // A missing end date, or one not after 1970, means the series never expires
    private void normalizarDataFim() {
        if (fim == null) {
            fim = getMaxDate();
            return;
        }
        // The year is read in the default time zone, so an epoch-0 fim counts as 1970 and is
        // replaced.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fim);
        if (calendar.get(Calendar.YEAR) <= 1970) {
            fim = getMaxDate();
        }
    }
}
