package pt.bridalin.pos.Main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.Date;
import java.util.UUID;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;

/**
 * A till (caixa) saved as CaixaDetailFragment saves one, before the login that loads it; with a
 * series (serie > 0) saved as CriaSerie saves one, here only its FS row, with the AT validation
 * code given ("": not registered).
 */
public class TesteCaixa {

    /** Returns the till's id. */
    public static int cria(Context context, String nome, int serie, String validacao) throws ParseException {
        SQLiteDatabase db = new DatabaseHelper(context, null).getConnection();
        Caixa caixa = new Caixa();
        caixa.setNome(nome);
        caixa.setPrecoVenda(1);
        caixa.setTipoTicket(1);
        caixa.setFecho(1);
        caixa.setCodigo(UUID.randomUUID().toString());
        if (serie > 0) {
            caixa.setSerieID((int) new SeriesDocumentosTabela(db).insert(new SerieDocumentos(0, serie, 0, 0, new Date(),
                    DadosApp.FORMATO_DATA_SQLITE.parse("9999-12-31"), "", 1, "", false)));
            new SeriesTabela(db).insertSerie(new Series("FS", serie, 1, validacao, -1, false));
        }
        return (int) new CaixasTabela(db).insereCaixa(caixa);
    }
}
