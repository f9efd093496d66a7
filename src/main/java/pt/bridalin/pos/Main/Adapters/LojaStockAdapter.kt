/*
 * Shows each store's stock of one product as a single text line, used for both the closed view and
 * the drop-down list. Both paths share one builder that joins the store description, the formatted
 * quantity and the unit passed in.
 */
package pt.bridalin.pos.Main.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import pt.bridalin.pos.CriaBD.SQLite.Class.Stocks
import pt.bridalin.pos.DadosApp

class LojaStockAdapter(
    context: Context?,
    val unidade: String,
    objects: List<Stocks>?
) : ArrayAdapter<Stocks>(context!!, 0, objects!!) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when one is given, otherwise inflates the platform's one-line
        // drop-down layout, whose root is a TextView.
        val view: TextView = convertView as TextView? ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_dropdown_item_1line, parent, false) as TextView
        getItem(position)?.also { stocks ->
            view.text = stocks.loja.descricao + ": " + DadosApp.formaterQt.format(stocks.stock) + " " + unidade
        }
        return view
    }

}
