/*
 * Read-only value for one exemption reason: the constructor sets all four fields and only getters
 * follow, so an instance never changes after it is built.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import java.util.Date;

/**
 * VAT exemption reason (table motivos_isencao): its code (e.g. M07), text and date.
 */
public class MotivosIsencao {
    private int id;
    private String motivo;
    private String codigo;
    private Date data;

    public MotivosIsencao(int id, String motivo, String codigo, Date data) {
        this.id = id;
        this.motivo = motivo;
        this.codigo = codigo;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getMotivo() {
        return motivo;
    }

    public String getCodigo() {
        return codigo;
    }

    public Date getData() {
        return data;
    }
}
