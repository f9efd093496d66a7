/*
 * Declares an empty final class in the tables package, with no fields or methods.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

final public class RecibosTabela$$ExternalSyntheticBackport0 {
}
