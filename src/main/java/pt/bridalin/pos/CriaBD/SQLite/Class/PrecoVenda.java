package pt.bridalin.pos.CriaBD.SQLite.Class;

/**
 * Price level codes from 1 to 7. The four sale prices come first and the resale prices follow, so
 * a code above 4 is a resale level.
 */
public class PrecoVenda {
    public static final int PRECO_VENDA_1 = 1; //Preço de Venda 1
    public static final int PRECO_VENDA_2 = 2; //Preço de Venda 2
    public static final int PRECO_VENDA_3 = 3; //Preço de Venda 3
    public static final int PRECO_VENDA_4 = 4; //Preço de Venda 4
    public static final int REVENDA_1 = 5; //Revenda 1
    public static final int REVENDA_2 = 6 ; //Revenda 2
    public static final int REVENDA_3 = 7 ; //Revenda 3
}
