/*
 * Carries a user's eleven POS permission flags as a separate object that Gson serialises under its
 * own keys. Utilizador.setObjectExport fills it from the matching Utilizador fields. Every flag is
 * a primitive boolean defaulting to false, so a fresh instance grants nothing until its setters
 * are called, unlike Utilizador, whose flags start true.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import com.google.gson.annotations.SerializedName;

public class UtilizadorPos extends Objeto {

	/**
	 * Every field here has an explicit JSON key, including acessoConfiguracoes and
	 * permiteEditarProdutos, which have none in Utilizador.
	 */
	@SerializedName("AcessoConfiguracoes")
	private boolean acessoConfiguracoes;

	@SerializedName("AcessoVendas")
	private boolean acessoVendas;

	@SerializedName("AcessoFechoCaixa")
	private boolean acessoFechoCaixa;

	@SerializedName("AcessoRelatorios")
	private boolean acessoRelatorios;

	@SerializedName("PermiteAbrirGaveta")
	private boolean permiteAbrirGaveta;

	/**
	 * The key here is EliminaLinhasVenda, while Utilizador reads the same flag under
	 * EliminaLinhasVendas, so the two objects do not share this JSON name.
	 */
	@SerializedName("EliminaLinhasVenda")
	private boolean eliminaLinhasVendas;

	@SerializedName("EmiteConsultasVenda")
	private boolean emiteConsultasVendas;

	@SerializedName("PermiteAnularDocumentos")
	private boolean permiteAnularDocumentos;

	@SerializedName("PermiteEstornarDocumentos")
	private boolean permiteEstornarDocumentos;

	@SerializedName("PermiteEmitirRecibos")
	private boolean permiteEmitirRecibos;

	@SerializedName("PermiteEditarProdutos")
	private boolean permiteEditarProdutos;


	/**
	 * These accessors only get and set; Utilizador.setObjectExport calls every setter once per
	 * export.
	 */
	public boolean isAcessoConfiguracoes() {
		return acessoConfiguracoes;
	}

	public void setAcessoConfiguracoes(boolean acessoConfiguracoes) {
		this.acessoConfiguracoes = acessoConfiguracoes;
	}

	public boolean isAcessoVendas() {
		return acessoVendas;
	}

	public void setAcessoVendas(boolean acessoVendas) {
		this.acessoVendas = acessoVendas;
	}

	public boolean isAcessoFechoCaixa() {
		return acessoFechoCaixa;
	}

	public void setAcessoFechoCaixa(boolean acessoFechoCaixa) {
		this.acessoFechoCaixa = acessoFechoCaixa;
	}

	public boolean isAcessoRelatorios() {
		return acessoRelatorios;
	}

	public void setAcessoRelatorios(boolean acessoRelatorios) {
		this.acessoRelatorios = acessoRelatorios;
	}

	public boolean isPermiteAbrirGaveta() {
		return permiteAbrirGaveta;
	}

	public void setPermiteAbrirGaveta(boolean permiteAbrirGaveta) {
		this.permiteAbrirGaveta = permiteAbrirGaveta;
	}

	public boolean isEliminaLinhasVendas() {
		return eliminaLinhasVendas;
	}

	public void setEliminaLinhasVendas(boolean eliminaLinhasVendas) {
		this.eliminaLinhasVendas = eliminaLinhasVendas;
	}

	public boolean isEmiteConsultasVendas() {
		return emiteConsultasVendas;
	}

	public void setEmiteConsultasVendas(boolean emiteConsultasVendas) {
		this.emiteConsultasVendas = emiteConsultasVendas;
	}

	public boolean isPermiteAnularDocumentos() {
		return permiteAnularDocumentos;
	}

	public void setPermiteAnularDocumentos(boolean permiteAnularDocumentos) {
		this.permiteAnularDocumentos = permiteAnularDocumentos;
	}

	public boolean isPermiteEstornarDocumentos() {
		return permiteEstornarDocumentos;
	}

	public void setPermiteEstornarDocumentos(boolean permiteEstornarDocumentos) {
		this.permiteEstornarDocumentos = permiteEstornarDocumentos;
	}

	public boolean isPermiteEmitirRecibos() {
		return permiteEmitirRecibos;
	}

	public void setPermiteEmitirRecibos(boolean permiteEmitirRecibos) {
		this.permiteEmitirRecibos = permiteEmitirRecibos;
	}

	public boolean isPermiteEditarProdutos() {
		return permiteEditarProdutos;
	}

	public void setPermiteEditarProdutos(boolean permiteEditarProdutos) {
		this.permiteEditarProdutos = permiteEditarProdutos;
	}
}
