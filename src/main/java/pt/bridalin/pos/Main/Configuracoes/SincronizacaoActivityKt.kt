/*
 * Holds the preferences file name that the synchronization settings fragment stores its switches
 * in.
 */
@file:JvmName("SincronizacaoActivityKt")

package pt.bridalin.pos.Main.Configuracoes

const val PREFERENCIAS_SINCRONIZACAO = "preferencias_sincronizacao"
