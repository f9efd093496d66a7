/*
 * Carries the fields of an order line in static fields: product, account, period, order, menu
 * references, quantity, discount and price. Because every field is static, each constructor call
 * overwrites the values for the whole class. The static getters and setters read and write that
 * one shared set, so an instance holds no state of its own.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

public class Pedidos {
    //informacao sobre pedidos
    static int codigo;
    static int produto;
    static int conta;
    static int periodo;
    static int pedido;
    static int menu;
    static int ref_menu;
    static int num_menu;
    static double quantidade;
    static double desconto;
    static double preco;

    /**
     * The constructor assigns to the class fields. Building order A and then order B leaves
     * getCodigo returning B's codigo, even for code that still holds the reference to A.
     */
    public Pedidos(int codigo, int produto, int conta, int periodo, int pedido, int menu, int ref_menu, int num_menu, double quantidade, double desconto, double preco) {
        Pedidos.codigo = codigo;
        Pedidos.produto = produto;
        Pedidos.conta = conta;
        Pedidos.periodo = periodo;
        Pedidos.pedido = pedido;
        Pedidos.menu = menu;
        Pedidos.ref_menu = ref_menu;
        Pedidos.num_menu = num_menu;
        Pedidos.quantidade = quantidade;
        Pedidos.desconto = desconto;
        Pedidos.preco = preco;
    }

    /**
     * The getter is static, so it needs no instance. Before anything is stored it returns 0, the
     * default for a static int.
     */
    public static int getCodigo() {
        return codigo;
    }

    public static void setCodigo(int codigo) {
        Pedidos.codigo = codigo;
    }

    public static int getProduto() {
        return produto;
    }

    public static void setProduto(int produto) {
        Pedidos.produto = produto;
    }

    public static int getConta() {
        return conta;
    }

    public static void setConta(int conta) {
        Pedidos.conta = conta;
    }

    public static int getPeriodo() {
        return periodo;
    }

    public static void setPeriodo(int periodo) {
        Pedidos.periodo = periodo;
    }

    public static int getPedido() {
        return pedido;
    }

    public static void setPedido(int pedido) {
        Pedidos.pedido = pedido;
    }

    public static int getMenu() {
        return menu;
    }

    public static void setMenu(int menu) {
        Pedidos.menu = menu;
    }

    public static int getRef_menu() {
        return ref_menu;
    }

    public static void setRef_menu(int ref_menu) {
        Pedidos.ref_menu = ref_menu;
    }

    public static int getNum_menu() {
        return num_menu;
    }

    public static void setNum_menu(int num_menu) {
        Pedidos.num_menu = num_menu;
    }

    public static double getQuantidade() {
        return quantidade;
    }

    public static void setQuantidade(double quantidade) {
        Pedidos.quantidade = quantidade;
    }

    public static double getDesconto() {
        return desconto;
    }

    public static void setDesconto(double desconto) {
        Pedidos.desconto = desconto;
    }

    public static double getPreco() {
        return preco;
    }

    public static void setPreco(double preco) {
        Pedidos.preco = preco;
    }
}
