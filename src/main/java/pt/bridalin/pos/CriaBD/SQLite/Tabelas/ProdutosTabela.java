/*
 * Stores products in the SQLite table "produtos", converts rows to Produtos objects and back, and
 * syncs them with a remote service. cria builds the schema. getContentValues turns an object into
 * column values, and getCursor joins familias, subfamilias and produt1 so that createObject can
 * rebuild a product together with its family, subfamily and image record. importaObjeto imports
 * the nested family and subfamily first, so the product's foreign keys hold local ids, then the
 * product, its image file and its Produt1 record. exportaObjeto sends the product, uploads its
 * image and then refreshes the family and subfamily rows locally. The remaining methods are direct
 * queries on the same table by id, code, barcode, family, subfamily or favourite position.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produt1;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.Utilitarios.NetworkUtils;

/**
 * Every query here runs on the db handed to the constructor and kept by Tabela. The table is named
 * by table, which getNomeTabela also returns.
 */
public class ProdutosTabela extends Tabela<Produtos> {

    /**
     * Upper bound for the length of codigo, enforced by a CHECK in cria.
     */
    public static final int TAMANHO_CODIGO = 15;
	/**
	 * The table-qualified forms (CODIGO_COMPLETO = "produtos.codigo", FAMILIA_COMPLETA,
	 * CHAVE_COMPLETA) exist for queries that join familias, subfamilias or produt1. Once those
	 * tables are joined, bare names such as _id or codigo can be ambiguous.
	 */
	public static final String
		table = "produtos",
        CODIGO_COMPLETO = table + ".codigo",
        CODIGO_FAMILIA = "codigoFamilia",
        FAMILIA_COMPLETA = table + ".Familia",
		id = "_id",
        CODIGO_TIPOP="codigoTipoP",
        CHAVE_COMPLETA=table+'.'+ id,
		barras = "Barras",
        PRECO_CUSTO = "preco_custo",
		descri = "descri",
		familia = "Familia",
		subfamilia = "tipo",
		precovenda1 = "pvp1",
		precovenda2 = "pvp2",
		precovenda3 = "pvp3",
		precovenda4 = "pvp4",
        botao = "botao",
        CODIGO = "codigo",
        unidade = "Unidade", favorito = "favorito",
        dataac = "dataac", cor_botao = "corbotao", nomebotao = "NomeBotao", tipo_produto = "tipo_prod";
    public static final String activo = "activo";
    public static final String ordem="ordem";
    public static final String motivo="codmotivo";
    public static final String iva="Iva";
    public static final String pedepreco="pedepreco";
    public static final String pedeqt="pedeqt";
    public static final String imprime_pedido="imprime_pedido";
    /**
     * Upper bound for the length of Barras, enforced by a CHECK in cria.
     */
    public static final int TAMANHO_CODIGO_BARRAS=18;

    public static final String combotao="combotao";

    public ProdutosTabela(SQLiteDatabase db) {
		super(db);
	}

	@Override
	public void cria(boolean force) {
		// "if not exists" makes this a no-op on a database that already has the table, so a column
		// added here does not reach existing installs. A family is referenced twice: by integer id
		// (Familia, tipo) and by short code (codigoFamilia, codigoTipoP, at most 3 characters),
		// with a composite key into subfamilias(codigoFamilia,codigo). syncStatment is spliced in
		// just before " ,foreign key", so it must be column definitions without a trailing comma.
		db.execSQL("CREATE TABLE if not exists " + table + "(" + id + " INTEGER PRIMARY KEY autoincrement," +
				barras + " TEXT CHECK ( LENGTH("+barras+") <= "+TAMANHO_CODIGO_BARRAS+")," +
				descri + " TEXT NOT NULL /*CHECK (TRIM("+descri+")!='')*/," + familia + " INTEGER," +
                CODIGO + " TEXT UNIQUE NOT NULL CHECK ( LENGTH(" + CODIGO + ") <= " + TAMANHO_CODIGO + ")," +
                PRECO_CUSTO + " REAL,"+
				subfamilia + " INTEGER," + precovenda1 + " REAL," +
                precovenda2 + " REAL," + precovenda3 + " REAL," + precovenda4 + " REAL," + motivo + " text," +
                pedeqt + " INTEGER," + pedepreco + " INTEGER," +
                iva + " integer, " +
                unidade + " integer, " + favorito + " integer, " + botao + " text, " +
                dataac + " text," + ordem + " integer,"+tipo_produto+" integer,"+cor_botao+" integer,"+activo+" integer,"+imprime_pedido+" integer, "+CODIGO_FAMILIA+" TEXT CHECK ( LENGTH("+CODIGO_FAMILIA+") <= 3),"+
                CODIGO_TIPOP+" TEXT CHECK ( LENGTH("+CODIGO_TIPOP+") <= 3), "+
                syncStatment +
                " ,foreign key (" +CODIGO_FAMILIA+ ") references familias(codigo)," +
                "  foreign key ("+CODIGO_FAMILIA+","+CODIGO_TIPOP+") references subfamilias(codigoFamilia,codigo) " +
                ",foreign key (" +familia+ ") references familias(_id), " +
                " foreign key (" +subfamilia+ ") references subfamilias(_id))");
	}



	@Override
	public String getChave() {
		// Returns the key column name. The overload that takes a Produtos returns the key value
		// instead.
		return id;
	}


    /**
     * Builds a product from the cursor's current row. Every product column is read with
     * getColumnIndexOrThrow, so a cursor lacking one throws. The family and subfamily descriptions
     * are optional: when their aliases are missing, no Familias or SubFamilias object is built.
     * When they are built, both take the product's own ordem column rather than a family-specific
     * one.
     */
    public static Produtos retornaProduto(Cursor c) {
        Date data = null;
        // A ParseException is swallowed, so dataac stays null. getUltimaAtualizacao later treats a
        // null date as time 0.
        try {
            data = DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(ProdutosTabela.dataac)));
        } catch (ParseException e) {
            //Do nothing here, returns null
        }
        String codigoFamiliaFK = c.getString(c.getColumnIndexOrThrow(ProdutosTabela.CODIGO_FAMILIA));
        String codigoTipoPFK = c.getString(c.getColumnIndexOrThrow(ProdutosTabela.CODIGO_TIPOP));
        int famFK = c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.familia));
        int subFamFK = c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.subfamilia));
        String chave = c.getString(c.getColumnIndexOrThrow(ProdutosTabela.CODIGO));
        // getColumnIndex gives -1 for an absent column, and the next two lines turn -1 into a null
        // description. This is how a plain "select * from produtos" cursor differs from one built
        // by getCursor.
        int descriFamIdx = c.getColumnIndex("familias_descri");
        int descriSubFamIdx = c.getColumnIndex("subfamilias_descri");

        String familiaDescri=descriFamIdx>=0?c.getString(descriFamIdx):null;
        String subFamiliaDescri=descriSubFamIdx>=0?c.getString(descriSubFamIdx):null;

        ProdutosBuilder builder = new ProdutosBuilder()
                .setFamilia(famFK)
                .setSubfamilia(subFamFK)
                .setPedeqt(c.getInt(c.getColumnIndexOrThrow(pedeqt)))
                .setPedepreco(c.getInt(c.getColumnIndexOrThrow(pedepreco)))
                .setBarras(c.getString(c.getColumnIndexOrThrow(barras)))
                .setDescri(c.getString(c.getColumnIndexOrThrow(descri)))
                .setPrecovenda1(c.getDouble(c.getColumnIndexOrThrow(precovenda1)))
                .setPrecovenda2(c.getDouble(c.getColumnIndexOrThrow(precovenda2)))
                .setPrecovenda3(c.getDouble(c.getColumnIndexOrThrow(precovenda3)))
                .setPrecovenda4(c.getDouble(c.getColumnIndexOrThrow(precovenda4)))
                .setIva(c.getInt(c.getColumnIndexOrThrow(iva)))
                .setUnidade(c.getInt(c.getColumnIndexOrThrow(unidade)))
                .setFavorito(c.getInt(c.getColumnIndexOrThrow(favorito)))
                .setId(c.getInt(c.getColumnIndexOrThrow(id)))
                .setCodigo(chave)
                .setBotao(c.getString(c.getColumnIndexOrThrow(botao)))
                .setDataac(data)
                .setCodigoFamilia(codigoFamiliaFK)
                .setCodigoSubFamilia(codigoTipoPFK)
                .setSynced(false);
        Familias familias = null;

        // Building a family needs a positive id and a non-blank description. With famFK 0, which
        // is what getInt returns for a NULL Familia, no family object is attached.
        if (famFK > 0 && StringUtils.isNotBlank(familiaDescri)) {
            familias = new Familias(famFK,
                    familiaDescri,
                    c.getDouble(c.getColumnIndexOrThrow("IRS")),
                    codigoFamiliaFK,
                    c.getInt(c.getColumnIndexOrThrow(ordem)),
                    false);
        }

        SubFamilias subFamilias = null;
        if (subFamFK > 0 && StringUtils.isNotBlank(subFamiliaDescri)) {
            subFamilias = new SubFamilias(codigoTipoPFK,
                    codigoFamiliaFK,
                    subFamiliaDescri,
                    famFK,
                    subFamFK,
                    c.getInt(c.getColumnIndexOrThrow(ordem)), false);
        }
        builder = builder.setFamiliasObject(familias).setSubFamiliaObject(subFamilias)
                .setCodmotivo(c.getString(c.getColumnIndexOrThrow(ProdutosTabela.motivo)))
                .setOrdem(c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.ordem)))
                .setActivo(c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.activo)));
        return builder.createProdutos();
    }

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<List<Produtos>>() {
		};
	}

    @Override
    public int exportaObjeto(String url, String empresa, Produtos objeto, Activity activity, int metodo, SQLiteDatabase dbWrite) throws Exception {
        // The parent sends the product first, and res holds its result. The image upload below
        // runs whatever res is. Family and subfamily updates only happen when res > 0.
        int res = super.exportaObjeto(url, empresa, objeto, activity, metodo, dbWrite);
        if (objeto.getProdut1() != null && StringUtils.isNotBlank(objeto.getProdut1().getImagem())) {

            // getImagem is a local file path, so the upload is skipped if the file is no longer on
            // disk.
            java.io.File ficheiro = new java.io.File(objeto.getProdut1().getImagem());
            if (ficheiro.exists()) {
                FileInputStream in = FileUtils.openInputStream(ficheiro);
                HttpURLConnection con = null;
                try {
                String[][] params = new String[][]{{"empresa", empresa}};
                // The URL is base url + Produt1Service endpoint, with the file name (no directory)
                // as a path segment and the company as a parameter. For example,
                // "/sdcard/x/cafe.jpg" is sent as "cafe.jpg".
                URL urlExport = NetworkUtils.getUrl(url, params,
                        new String[]{FilenameUtils.getName(objeto.getProdut1().getImagem())}, "/Produt1Service.svc/");
                con = NetworkUtils.uploadImgae(urlExport, in, "POST", ((MyApplication) activity.getApplication()).getTimeout(), DadosApp.getAutenticacao(activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE)));
                // Reading the response code makes the request complete. The code itself is not
                // checked.
                con.getResponseCode();
                } finally {
                    // The stream is closed and the connection released even when the upload
                    // throws.
                    in.close();
                    if (con != null)
                        con.disconnect();
                }
            }
        }
        //Atualiza a família e a subfamília associadas
        if (res > 0 && objeto.getFamilias() != null) {
            FamiliasTabela familiasTabela = new FamiliasTabela(dbWrite);
            familiasTabela.updateObjeto(objeto.getFamilias(), String.valueOf(objeto.getFamilias().getId()));
            SubFamilias subFamilias = objeto.getSubFamilias();
            if (subFamilias != null) {
                SubFamiliasTabela subFamiliasTabela = new SubFamiliasTabela(dbWrite);
                try {
                    subFamiliasTabela.updateObjeto(subFamilias, String.valueOf(subFamilias.getId()));
                } catch (Exception e) {
                    // Wraps the failure with a readable form of the subfamily so the error message
                    // says which record failed.
                    throw new Exception("Ocorreu um erro ao atualizar " + subFamiliasTabela.getRepresentacaoObjeto(subFamilias), e);
                }
            }
        }

        return res;
    }

    @Override
    public String getRepresentacaoObjeto(Produtos produtos) {
        // Drops the closing brace of the parent's representation and appends the description. For
        // example, "{id: 5}" becomes "{id: 5, descri: Cafe}". If the parent string does not end in
        // "}", a "}" is still appended.
        String s = super.getRepresentacaoObjeto(produtos);
        s = StringUtils.removeEnd(s, "}") + ", descri: " + produtos.getDescri() + "}";
        return s;
    }

    @Override
	public int importaObjeto(Produtos produtos, Context context, String baseUrl, String empresa, int[] resultados, SharedPreferences prefs, SharedPreferences.Editor editor, ViewGroup oldBar) throws IOException, JSONException {
        if (produtos.getFamilias() != null) {
            FamiliasTabela familiasTabela = new FamiliasTabela(db);
            int res = familiasTabela.importaObjeto(produtos.getFamilias(), null, baseUrl, empresa, resultados, prefs, editor, oldBar);
            // The family id is copied even when the import reports failure. Only the nested object
            // and the family code are cleared in that case.
            produtos.setFamilia(produtos.getFamilias().getId());
            if (res <= 0) {
                produtos.setFamilias(null);
                produtos.setCodigoFamilia(null);
            }
        }
        if (produtos.getSubFamilias() != null) {
            // Points the subfamily at the local family id, which may have just changed in the
            // block above.
            produtos.getSubFamilias().setFamilia(produtos.getFamilia());
            SubFamiliasTabela subFamiliasTabela = new SubFamiliasTabela(db);
            int res = subFamiliasTabela.importaObjeto(produtos.getSubFamilias(), null, baseUrl, empresa, resultados, prefs, editor, oldBar);
            produtos.setSubfamilia(produtos.getSubFamilias().getId());
            if (res <= 0) {
                produtos.setSubFamilias(null);
                produtos.setCodigoTipoP(null);
            }
        }

        super.importaObjeto(produtos, context, baseUrl, empresa, resultados, prefs, editor, oldBar);
        if (produtos.getProdut1() != null) {
            Produt1Tabela produt1Tabela = new Produt1Tabela(db);
            if (!TextUtils.isEmpty(produtos.getProdut1().getImagem())) {
                // The image is stored under the app's external Pictures directory using only the
                // file name of the remote path. For example, "imgs/cafe.jpg" becomes
                // <Pictures>/cafe.jpg.
                File ficheiro = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), FilenameUtils.getName(produtos.getProdut1().getImagem()));
                produtos.getProdut1().setImagem(ficheiro.getPath());
                String[][] params = new String[][]{{"empresa", empresa}};
                URL url = NetworkUtils.getUrl(baseUrl, params, new String[]{ficheiro.getName()}, produt1Tabela.getEndpoint());
                // GET request with a 15000 ms timeout, authenticated from the "mysettings"
                // preferences.
                HttpURLConnection con = NetworkUtils.buildGetRequest(url, DadosApp.getAutenticacao(context.getSharedPreferences("mysettings", Context.MODE_PRIVATE)), 15000);
                try {
                // The local path is set before downloading, so the Produt1 record points at the
                // local file even when the download fails or returns another status.
                produtos.getProdut1().setImagem(ficheiro.getPath());
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK || con.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                    try {
                        // Only a 200 or 204 response is written to disk. A copy failure is logged
                        // rather than thrown, so the import goes on.
                        FileUtils.copyInputStreamToFile((InputStream) con.getContent(), ficheiro);
                    } catch (IOException e) {
                        Log.e(context.getPackageName(), Log.getStackTraceString(e));
                    }
                }
                } finally {
                    con.disconnect();
                }

            }
            // The Produt1 record is imported after the image attempt, carrying the local path.
            produt1Tabela.importaObjeto(produtos.getProdut1(), null, baseUrl, empresa, resultados, prefs, editor, oldBar);
        }
        return 0;
    }

    @Override
    protected boolean isObjetoValido(Produtos objeto) {
        // A product with a null, empty or whitespace-only description is invalid. This matches the
        // NOT NULL rule on descri.
        return StringUtils.isNotBlank(objeto.getDescri());
    }
	@Override
    public Date getUltimaAtualizacao(Produtos objecto) {
        Date dataAc = objecto.getDataac();
        return new Date(dataAc!=null?dataAc.getTime():0);
    }

    /**
     * Lightweight mapping for list views. It reads only code, description, first price, barcode,
     * family and subfamily ids, activo and Iva, so the cursor must contain all of these columns.
     */
    protected Produtos createObjectList(Cursor c) {
        return new ProdutosBuilder().setCodigo(c.getString(c.getColumnIndexOrThrow(CODIGO)))
                .setDescri(c.getString(c.getColumnIndexOrThrow(descri)))
                .setPrecovenda1(c.getDouble(c.getColumnIndexOrThrow(precovenda1)))
                .setBarras(c.getString(c.getColumnIndexOrThrow(barras)))
                .setFamilia(c.getInt(c.getColumnIndexOrThrow(familia)))
                .setSubfamilia(c.getInt(c.getColumnIndexOrThrow(subfamilia)))
                .setActivo(c.getInt(c.getColumnIndexOrThrow(activo)))
                .setIva(c.getInt(c.getColumnIndexOrThrow(iva)))
                .createProdutos();
    }

    @Override
    protected Produtos createObject(Cursor c, boolean isCompleto) {
        Date data = null;
        try {
            data = DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndex(ProdutosTabela.dataac)));
        } catch (ParseException e) {
            //Do nothing here, returns null
        }
        String codigoFamiliaFK = c.getString(c.getColumnIndex(ProdutosTabela.CODIGO_FAMILIA));
        String codigoTipoPFK = c.getString(c.getColumnIndex(ProdutosTabela.CODIGO_TIPOP));
        int famFK = c.getInt(c.getColumnIndex(ProdutosTabela.familia));
        int subFamFK = c.getInt(c.getColumnIndex(ProdutosTabela.subfamilia));
        String codigo = c.getString(c.getColumnIndex(ProdutosTabela.CODIGO));

        // imagem comes from the LEFT JOIN with produt1, so it is null when the product has no
        // image row.
        String img = isCompleto?c.getString(c.getColumnIndex("imagem")):null;

        int descriFamIdx = c.getColumnIndex("familias_descri");
        int descriSubFamIdx = c.getColumnIndex("subfamilias_descri");

        String familiaDescri=descriFamIdx>=0?c.getString(descriFamIdx):null;
        String subFamiliaDescri=descriSubFamIdx>=0?c.getString(descriSubFamIdx):null;

        ProdutosBuilder builder = new ProdutosBuilder()
                .setFamilia(famFK)
                .setSubfamilia(subFamFK)
                .setPrecoCusto(c.getDouble(c.getColumnIndex(ProdutosTabela.PRECO_CUSTO)))
                .setPedeqt(c.getInt(c.getColumnIndex(ProdutosTabela.pedeqt)))
                .setPedepreco(c.getInt(c.getColumnIndex(ProdutosTabela.pedepreco)))
                .setBarras(c.getString(c.getColumnIndex(ProdutosTabela.barras)))
                .setDescri(c.getString(c.getColumnIndex(ProdutosTabela.descri)))
                .setPrecovenda1(c.getDouble(c.getColumnIndex(ProdutosTabela.precovenda1)))
                .setPrecovenda2(c.getDouble(c.getColumnIndex(ProdutosTabela.precovenda2)))
                .setPrecovenda3(c.getDouble(c.getColumnIndex(ProdutosTabela.precovenda3)))
                .setPrecovenda4(c.getDouble(c.getColumnIndex(ProdutosTabela.precovenda4)))
                .setIva(c.getInt(c.getColumnIndex(ProdutosTabela.iva)))
                .setUnidade(c.getInt(c.getColumnIndex(ProdutosTabela.unidade)))
                .setFavorito(c.getInt(c.getColumnIndex(ProdutosTabela.favorito)))
                .setId(c.getInt(c.getColumnIndex(ProdutosTabela.id)))
                .setCodigo(codigo)
                .setBotao(c.getString(c.getColumnIndex(ProdutosTabela.botao)))
                .setDataac(data)
                .setCodigoFamilia(codigoFamiliaFK)
                .setCodigoSubFamilia(codigoTipoPFK)
                .setSynced(false);
        Familias familias = null;

        // Uses familias_ordem and subfamilias_ordem from the join, not the product's own ordem.
        if(famFK>0 && isCompleto && StringUtils.isNotBlank(familiaDescri)) {
              familias = new Familias(famFK,
                       familiaDescri,
                      c.getDouble(c.getColumnIndex("IRS")),
                      codigoFamiliaFK,c.getInt(c.getColumnIndex("familias_ordem")),
                      false);
        }

        SubFamilias subFamilias = null;
        if(subFamFK>0 && isCompleto && StringUtils.isNotBlank(subFamiliaDescri)) {
                subFamilias = new SubFamilias(codigoTipoPFK,
                         codigoFamiliaFK,
                        subFamiliaDescri,
                        famFK,
                        subFamFK,
                        c.getInt(c.getColumnIndex("subfamilias_ordem")), false);

        }

        Produt1 produt1 = null;
        // img is null whenever isCompleto is false, so this builds a Produt1 exactly when
        // isCompleto is true. That includes products with no image row, which get a null path.
        if(!TextUtils.isEmpty(img) || isCompleto)
            produt1 = new Produt1(img, null, codigo, c.getInt(c.getColumnIndex(Produt1Tabela.SYNCHRONIZED_ALIAS))>0,0);

            builder = builder.setFamiliasObject(familias).setSubFamiliaObject(subFamilias).setProdut1(produt1)
                    .setCodmotivo(c.getString(c.getColumnIndex(ProdutosTabela.motivo)))
                    .setOrdem(c.getInt(c.getColumnIndex(ProdutosTabela.ordem)))
                    .setActivo(c.getInt(c.getColumnIndex(ProdutosTabela.activo)));
        return builder.createProdutos();
    }

	@Override
	public Cursor getCursor(String order, String whereCondition, String[] args, String limit) {
		final String nomeTabela = getNomeTabela();
		return db.query(nomeTabela+" LEFT JOIN familias ON "+ FAMILIA_COMPLETA+"=familias._id LEFT JOIN subfamilias ON "+subfamilia+" = subfamilias._id LEFT JOIN produt1 ON "+CODIGO_COMPLETO + " = codigo_produto",
				new String[]{nomeTabela+".*","familias.descri AS familias_descri","subfamilias.descri AS subfamilias_descri","familias.ordem AS familias_ordem","subfamilias.ordem AS subfamilias_ordem","IRS","imagem",Produt1Tabela.SYNCHRONIZED_SELECT},
				whereCondition, args, null, null, order);
	}

	@Override
	public String getChave(Produtos objecto) {
		// Key value as text, for example id 12 gives "12". setChave parses it back.
		return String.valueOf(objecto.getId());
	}

	@Override
	public String getEndpoint() {
		// Path appended to the base URL for this table's remote calls.
		return "/ProdutosService.svc/";
	}

    @Override
    protected String getCodigo() {
        return CODIGO;
    }

    @Override
	public String getCodigo(Produtos objecto) {
		return objecto.getCodigo();
	}

    @Override
    public int updateObjeto(Produtos objecto) {
        int res = super.updateObjeto(objecto);
        if(res>0){
            if(objecto.getFamilias()!=null){
                new FamiliasTabela(db).insertOrUpdate(objecto.getFamilias());
            }
            if(objecto.getSubFamilias()!=null){
                new SubFamiliasTabela(db).insertOrUpdate(objecto.getSubFamilias(),objecto.getSubfamilia());
            }
        }
        return res;
    }

    @Override
	public DecimalFormat getFormatoCodigo() {
		return new DecimalFormat("00000");
	}

	@Override
	public String getNomeTabela() {
		return table;
	}

	@Override
	protected void setChave(String chave, Produtos objeto) {
		// Throws NumberFormatException if chave is not an integer.
		objeto.setId(Integer.parseInt(chave));

	}

	/**
	 * Uses the qualified key column, so the same condition keeps working if joins are added.
	 */
	public Cursor getDados(String idCod) {
		Cursor c;
		c = db.rawQuery("select * from " + table + " where "+CHAVE_COMPLETA+"=?", new String[]{String.valueOf(idCod)});
		return c;
	}

    public Cursor getDadosPorCodigo(String idCod) {
        Cursor c;
        c = db.rawQuery("select * from " + table + " where " + CODIGO_COMPLETO + "=?", new String[]{String.valueOf(idCod)});
        return c;
    }

/**
 * The ids arrive as text. Because Familia and tipo are INTEGER columns, SQLite converts the text
 * before comparing, so "3" matches 3.
 */
public Cursor getProds(String familia1, String tipo1) {

   Cursor c;
   c = db.rawQuery("select descri,Barras,Unidade,Iva,botao,codigo from " + table + " where Familia=? and tipo=? order by descri asc", new String[]{String.valueOf(familia1), String.valueOf(tipo1)});
     return c;
 }


    /**
     * Same filter as getProds, but over the joined cursor, so the family column must be qualified
     * with the table name.
     */
    public Cursor getProds2(String familia1, String tipo1) {
        return getCursor("descri asc",FAMILIA_COMPLETA+"=? and "+table+"."+subfamilia+"=?",new String[]{familia1,tipo1},null);
    }


 /**
  * ordem 1 sorts by description descending and 2 by the ordem column. Any other value sorts by
  * description ascending.
  */
 public Cursor getProdsOrdem(String familia, String subfamilia, int ordem) {
     Cursor c;
     String[] args = new String[]{String.valueOf(familia), String.valueOf(subfamilia)};
     if (ordem == 1)
         c = db.rawQuery("select * from " + table + " where Familia=? and tipo=? order by descri desc", args);
     else if (ordem == 2)
         c = db.rawQuery("select * from " + table + " where Familia=? and tipo=? order by ordem asc", args);
     else
         c = db.rawQuery("select * from " + table + " where Familia=? and tipo=? order by descri asc", args);
     return c;
 }



	/**
	 * Returns the new row id, or -1 if the insert failed, for example on a duplicate codigo.
	 */
	public long insertProdutos(Produtos produtos) {
		ContentValues alimentoslocal = getContentValues(produtos);
		return db.insert(table, null, alimentoslocal);
	}

    @Override
    protected ContentValues getContentValues(Produtos objeto) {
        ContentValues valorestabelacomida = super.getContentValues(objeto);
        valorestabelacomida.put(barras, objeto.getBarras());
        valorestabelacomida.put(descri, objeto.getDescri());
        long idFamilia=0;
        if(objeto.getFamilia()>0)
            idFamilia=objeto.getFamilia();
        else if(objeto.getFamilias()!=null)
            idFamilia=objeto.getFamilias().getId();
        valorestabelacomida.put(ProdutosTabela.familia,idFamilia>0?idFamilia:null);
        // The same variable is reset and reused for the subfamily id.
        idFamilia=0;
        if(objeto.getSubfamilia()>0) {
            idFamilia = objeto.getSubfamilia();
        }else if(objeto.getSubFamilias()!=null){
            idFamilia=objeto.getSubFamilias().getId();
        }
        valorestabelacomida.put(ProdutosTabela.subfamilia, idFamilia > 0 ? idFamilia : null);
        valorestabelacomida.put(PRECO_CUSTO,objeto.getPrecoCusto());
        valorestabelacomida.put(precovenda1, objeto.getPrecovenda1());
        valorestabelacomida.put(precovenda2, objeto.getPrecovenda2());
        valorestabelacomida.put(precovenda3, objeto.getPrecovenda3());
        valorestabelacomida.put(precovenda4, objeto.getPrecovenda4());
        valorestabelacomida.put(CODIGO, objeto.getCodigo());
        valorestabelacomida.put(pedeqt, objeto.getPedeqt());
        valorestabelacomida.put(pedepreco, objeto.getPedepreco());
        valorestabelacomida.put(iva, objeto.getIva());
        valorestabelacomida.put(unidade, objeto.getUnidade());
        valorestabelacomida.put(favorito, objeto.getFavorito());
        valorestabelacomida.put(botao, objeto.getBotao());
        // A null update date is replaced by the current time. The format is the one the read
        // methods parse back.
        valorestabelacomida.put(dataac, DadosApp.FORMATO_DATA_SQLITE.format(objeto.getDataac()!=null?objeto.getDataac():new Date()));
        // A null exemption code is stored as an empty string.
        valorestabelacomida.put(motivo, objeto.getCodmotivo()==null ? "" : objeto.getCodmotivo());//Ver se é null
        valorestabelacomida.put(tipo_produto, objeto.getTipo_produto());
        // The family and subfamily codes fall back to the nested object's code only when the
        // object's own code is empty.
        valorestabelacomida.put(CODIGO_FAMILIA, TextUtils.isEmpty(objeto.getCodigoFamilia()) && objeto.getFamilias()!=null ?objeto.getFamilias().getCodigo():objeto.getCodigoFamilia());
        valorestabelacomida.put(CODIGO_TIPOP,TextUtils.isEmpty(objeto.getCodigoTipoP()) && objeto.getSubFamilias()!=null ?objeto.getSubFamilias().getCodigo():objeto.getCodigoTipoP());
        valorestabelacomida.put(ordem, objeto.getOrdem());
        valorestabelacomida.put(activo, objeto.getActivo());
        valorestabelacomida.put(imprime_pedido, objeto.getImprime_pedido());
        return valorestabelacomida;
    }


    @Override
    protected String[] getColumnList() {
		// Column subset given to the parent Tabela through this override.
		return new String[]{CODIGO,barras,descri,precovenda1,familia,subfamilia};
	}


    /**
     * Matches the row by codigo and rewrites all columns. SQLiteDatabase.update returns the
     * affected row count, so true means the call ran, even when no row had that codigo.
     */
    public boolean updateProduto(Produtos produtos) {

		SQLiteDatabase dbWrite=db;
		ContentValues alimentoslocal = getContentValues(produtos);
        boolean res = dbWrite.update(table, alimentoslocal, CODIGO + "=?",
				new String[]{String.valueOf(produtos.getCodigo())}) != -1;

        return res;
	}

    /**
     * Atualiza o produto conforme o id.
     *
     * @param id      id do produto a atualizar
     * @param produto produto com os novos valores
     * @return número de linhas atualizadas
     */
    public int updateProduto(int id, Produtos produto) {
        // Rewrites every column of the row with that _id, including codigo, which must stay
        // unique.
        SQLiteDatabase dbWrite = db;
        ContentValues values = getContentValues(produto);
        return dbWrite.update(getNomeTabela(), values, ProdutosTabela.id + "=?", new String[]{String.valueOf(id)});
	}

	/**
	 * Returns only the Barras column. An empty cursor means no product has that barcode.
	 */
	public Cursor getBarras(String Barras) {
		return db.rawQuery("select Barras from " + table + " where Barras=?", new String[]{String.valueOf(Barras)});
	}
	/**
	 * The same input is compared with both barcode and code, so a scanned or typed value finds the
	 * product either way. Two rows can come back if one product's barcode equals another's code.
	 */
	public Cursor getProdBarras(String codBarras) {
		return db.rawQuery("select * from " + table + " where Barras=? or codigo=?", new String[]{String.valueOf(codBarras), String.valueOf(codBarras)});
	}

    public Cursor getProdCod(String codigo) {
        return db.rawQuery("select * from " + table + " where codigo=?", new String[]{String.valueOf(codigo)});
    }

	/**
	 * The quoted id is compared with an INTEGER column. SQLite converts '7' to 7, so the match
	 * still works.
	 */
	public Cursor getProdID(int id) {
		return db.rawQuery("select * from " + table + " where _id='" + id + "'", null);
	}
		/**
		 * favorito works as a slot position. Only values above 0 are listed, in ascending slot
		 * order, and 0 means not a favourite.
		 */
		public Cursor getFavoritos(){
			return db.rawQuery("select codigo,favorito from " + table + " where favorito>0 order by favorito asc", null);
}
		/**
		 * Sets the favourite slot for the product with this codigo. 0 takes it off the favourites
		 * list. As with update elsewhere, the result is true even when no row matches.
		 */
		public boolean atualizaFav(String codigo,int valor){
			ContentValues Atualiza = new ContentValues();
			Atualiza.put("favorito", valor);
			return db.update(table, Atualiza, "codigo=?", new String[]{String.valueOf(codigo)}) == -1 ? false : true;
			}


		/**
		 * True only when at least one row was deleted. codigo is unique, so at most one can be.
		 */
		public boolean deleteProd(String Codigo){
		return db.delete(table, "codigo=?", new String[]{String.valueOf(Codigo)})>0 ? true: false;}

		public Cursor getAllProds()
	{return db.rawQuery("select * from " + table + "",null);}

		public Cursor getPreco(String codigo){
		return db.rawQuery("select pvp1,Iva from " + table + " where codigo=?", new String[]{String.valueOf(codigo)});
		}

		/**
		 * delete returns a count, so this is true even when nothing matched.
		 */
		public boolean deleteProdFamSubFam(String familia,String subfamilia){
 			return db.delete(table, "Familia=? and tipo=?", new String[]{String.valueOf(familia), String.valueOf(subfamilia)})== -1 ? false : true;}


        /**
         * Removes every product of a family regardless of subfamily.
         */
        public boolean eliminaFam(String familia){
            return db.delete(table, "Familia=?", new String[]{String.valueOf(familia)})==-1 ? false : true;
        }
    /**
     * Returns the exemption code of the product, or "" when no product has that code.
     */
    public String returnCodIsencao(String codigo){
        String codisenção="";
        Cursor cursor= db.rawQuery("select codmotivo from " + table + " where codigo=?", new String[]{String.valueOf(codigo)});
        if(cursor.getCount()>0){
            cursor.moveToNext();
            codisenção=cursor.getString(cursor.getColumnIndexOrThrow("codmotivo"));
        }
        cursor.close();
        return codisenção;
    }
    /**
     * Next free ordem within a family and subfamily: the highest existing value plus one, or 1
     * when there are no products. For example, existing 1, 2 and 5 give 6.
     */
    public int getOrdem(String familia,String subfamilia){
        int ordem=1;
        Cursor cursor= db.rawQuery("select ordem from " +table+" where Familia=? and tipo=? order by ordem desc", new String[]{String.valueOf(familia), String.valueOf(subfamilia)});
        if(cursor.getCount()>0){
            cursor.moveToNext();
            ordem=cursor.getInt(cursor.getColumnIndexOrThrow("ordem"));
            ordem=ordem+1;
        }
        cursor.close();
    return ordem;
}

    /**
     * Rewrites the whole row by _id, not just ordem. update never returns a negative count, so the
     * result is true whenever the call returns.
     */
    public boolean atualizaOrdem(Produtos produtos){
        SQLiteDatabase dbWrite=db;
        ContentValues alimentoslocal = getContentValues(produtos);
        return dbWrite.update(table, alimentoslocal, ProdutosTabela.id + "='" + produtos.getId()
                + "'", null) >= 0;

    }

	/**
	 * Passes straight to Tabela.insert.
	 */
	public long insert(Produtos obj){
        return super.insert(obj);
    }

    /**
     * Same mapping as retornaProduto. The query is a plain select on produtos, so the description
     * aliases are absent and the family and subfamily objects stay null. Returns null when no row
     * has that codigo. The cursor is closed in finally on both paths.
     */
    public Produtos getProdutoCodigo(String codigoProd) {
        Cursor c;
   c=db.rawQuery("select * from " + table + " where codigo=?", new String[]{String.valueOf(codigoProd)});
    try {
    if(c.getCount()>0){
        c.moveToNext();
        Date data = null;
        try {
            data = DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(ProdutosTabela.dataac)));
        } catch (ParseException e) {
            //Do nothing here, returns null
        }
        String codigoFamiliaFK = c.getString(c.getColumnIndexOrThrow(ProdutosTabela.CODIGO_FAMILIA));
        String codigoTipoPFK = c.getString(c.getColumnIndexOrThrow(ProdutosTabela.CODIGO_TIPOP));
        int famFK = c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.familia));
        int subFamFK = c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.subfamilia));
        String chave = c.getString(c.getColumnIndexOrThrow(ProdutosTabela.CODIGO));
        int descriFamIdx = c.getColumnIndex("familias_descri");
        int descriSubFamIdx = c.getColumnIndex("subfamilias_descri");

        String familiaDescri=descriFamIdx>=0?c.getString(descriFamIdx):null;
        String subFamiliaDescri=descriSubFamIdx>=0?c.getString(descriSubFamIdx):null;

        ProdutosBuilder builder = new ProdutosBuilder()
                .setFamilia(famFK)
                .setSubfamilia(subFamFK)
                .setPedeqt(c.getInt(c.getColumnIndexOrThrow(pedeqt)))
                .setPedepreco(c.getInt(c.getColumnIndexOrThrow(pedepreco)))
                .setBarras(c.getString(c.getColumnIndexOrThrow(barras)))
                .setDescri(c.getString(c.getColumnIndexOrThrow(descri)))
                .setPrecovenda1(c.getDouble(c.getColumnIndexOrThrow(precovenda1)))
                .setPrecovenda2(c.getDouble(c.getColumnIndexOrThrow(precovenda2)))
                .setPrecovenda3(c.getDouble(c.getColumnIndexOrThrow(precovenda3)))
                .setPrecovenda4(c.getDouble(c.getColumnIndexOrThrow(precovenda4)))
                .setIva(c.getInt(c.getColumnIndexOrThrow(iva)))
                .setUnidade(c.getInt(c.getColumnIndexOrThrow(unidade)))
                .setFavorito(c.getInt(c.getColumnIndexOrThrow(favorito)))
                .setId(c.getInt(c.getColumnIndexOrThrow(id)))
                .setCodigo(chave)
                .setBotao(c.getString(c.getColumnIndexOrThrow(botao)))
                .setDataac(data)
                .setCodigoFamilia(codigoFamiliaFK)
                .setCodigoSubFamilia(codigoTipoPFK)
                .setSynced(false);
        Familias familias = null;

        if (famFK > 0 && StringUtils.isNotBlank(familiaDescri)) {
            familias = new Familias(famFK,
                    familiaDescri,
                    c.getDouble(c.getColumnIndexOrThrow("IRS")),
                    codigoFamiliaFK,
                    c.getInt(c.getColumnIndexOrThrow(ordem)),
                    false);
        }

        SubFamilias subFamilias = null;
        if (subFamFK > 0 && StringUtils.isNotBlank(subFamiliaDescri)) {
            subFamilias = new SubFamilias(codigoTipoPFK,
                    codigoFamiliaFK,
                    subFamiliaDescri,
                    famFK,
                    subFamFK,
                    c.getInt(c.getColumnIndexOrThrow(ordem)), false);
        }
        builder = builder.setFamiliasObject(familias).setSubFamiliaObject(subFamilias)
                .setCodmotivo(c.getString(c.getColumnIndexOrThrow(ProdutosTabela.motivo)))
                .setOrdem(c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.ordem)))
                .setActivo(c.getInt(c.getColumnIndexOrThrow(ProdutosTabela.activo)));
        return builder.createProdutos();
    }
    return null;
    } finally {
        c.close();
    }
    }

    /**
     * Returns the barcode when the product has a non-empty one, otherwise its code. If no product
     * matches, the input comes back unchanged. For example, "00042" with Barras "5601234" gives
     * "5601234".
     */
    public String getCodigo_CodigoBarras(String codigo) {
        String res = codigo;
        Cursor c = null;
        c = db.rawQuery("select codigo,Barras from " + table + " where codigo=?", new String[]{String.valueOf(codigo)});
        if (c.getCount() > 0) {
            c.moveToNext();
            if (c.getString(c.getColumnIndexOrThrow(barras)) != null && !c.getString(c.getColumnIndexOrThrow(barras)).isEmpty()) {
                res = c.getString(c.getColumnIndexOrThrow(barras));
            }else{
                res = c.getString(c.getColumnIndexOrThrow(CODIGO));
            }
        }
        c.close();
        return res;
    }

    /**
     * Lists the rows whose tipo_prod equals 7, mapped with retornaProduto, so without family
     * objects.
     */
    public List<Produtos> selecionaProdutosProprios() {
        List<Produtos> lista = new ArrayList<Produtos>();
        Cursor c = null;
        c = db.rawQuery("select * from " + table + " where "+tipo_produto+"='7'", null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {

                lista.add(retornaProduto(c));
            }
        }
        c.close();
        return lista;
    }

    /**
     * A positive family id filters by Familia. Zero or a negative value returns every product.
     */
    public List<Produtos> selecionaProdutos(int familiaO) {
        List<Produtos> lista = new ArrayList<Produtos>();
        Cursor c = null;
        if (familiaO>0)
        c = db.rawQuery("select * from " + table + " where "+familia+"='"+familiaO+"'", null);
        else
            c = db.rawQuery("select * from " + table , null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {

                lista.add(retornaProduto(c));
            }
        }
        c.close();
        return lista;
    }

    /**
     * Returns the product's Iva value, or -1 when no product has that code.
     */
    public int retornaIvaProduto(String codigo) {
        int iva_=-1;
        Cursor c = null;
        c = db.rawQuery("select Iva from " + table + " where codigo=?", new String[]{String.valueOf(codigo)});
        if (c.getCount() > 0) {
            c.moveToNext();
            iva_ = c.getInt(c.getColumnIndexOrThrow(iva));
        }
        c.close();
        return iva_;
    }
}
