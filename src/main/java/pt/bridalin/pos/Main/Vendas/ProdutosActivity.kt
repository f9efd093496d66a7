/*
 * Hosts the product list fragment and lets the user filter, reorder and pick from it. Search text
 * is lowercased and passed to the fragment's filter. The inactive switch sends 0 or 1 to the
 * fragment's inactive filter, and sort items reorder the adapter's current values. Tapping a
 * product ends the activity with RESULT_OK and the product code under PRODUCT_CODE.
 */
package pt.bridalin.pos.Main.Vendas

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos
import pt.bridalin.pos.Main.Fragments.ProdutoFragment
import pt.bridalin.pos.R
import pt.bridalin.pos.databinding.ActivityProdutosBinding
import java.util.Locale
import kotlin.reflect.full.declaredMemberProperties

class ProdutosActivity : AppCompatActivity(), ProdutoFragment.OnListFragmentInteractionListener,
    SearchView.OnQueryTextListener
{
    lateinit var fragment: ProdutoFragment
    lateinit var binding: ActivityProdutosBinding
    // Holds an enum ordinal, not the constructor value, so DESCRICAO is 0; sortList compares
    // against ordinals as well.
    var selectedOrder = Order.DESCRICAO.ordinal
    // This is 1 while the inactive switch is off and 0 when it is on, matching the value last sent
    // to filtraInativo.
    var selectedInativo = 1
    companion object
    {
        const val PRODUCT_CODE = "product_code"
    }

    //region SetUp Activity
    enum class Order(i: Int)
    {
        DESCRICAO(1),
        CODIGO(2),
        PRECO(3)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = ActivityProdutosBinding.inflate(layoutInflater)
        val widthPixels = resources.displayMetrics.widthPixels
        setContentView(binding.root)


        //region Criação da Toolbar
        //Cria a Toolbar
        setSupportActionBar(binding.toolbar)
        //Alterar icon da base de navegação
        supportActionBar?.let()
        {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.voltar_65)
        }

        binding.fab.setOnClickListener { view -> startActivity(Intent(this, CriaProdutos::class.java)) }
        //endregion

        fragment = supportFragmentManager.findFragmentById(R.id.fragment) as ProdutoFragment
    }
    //endregion

    override fun onQueryTextSubmit(query: String?): Boolean = false
    override fun onQueryTextChange(newText: String?): Boolean
    {
        // A null query becomes an empty string, so filtra always receives a non-null value.
        val txt: String = newText?.lowercase(Locale.getDefault()) ?: ""
        fragment.filtra(txt)
        return true
    }
    override fun onListFragmentInteraction(item: Produtos?)
    {
        val data = Intent()
        // A null item puts a null code into the result.
        data.putExtra(PRODUCT_CODE, item?.codigo)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean
    {
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchView = menu?.findItem(R.id.search)?.actionView as SearchView
        searchView.setOnQueryTextListener(this)
        val menuSort = menu!!.findItem(R.id.descricao)
        // This matches the default selectedOrder, so the checked sort item shows the initial
        // description order.
        menuSort.isChecked = true
        val switchView = menu.findItem(R.id.sw_item)
        switchView.setActionView(R.layout.switch_item)
        val switch = switchView.actionView?.findViewById<View?>(R.id.sw_inativo) as Switch?
        switch?.setOnCheckedChangeListener {
            _, isChecked ->
            when (isChecked)
            {
                true -> onSelecionaInativos(0)
                false -> onSelecionaInativos(1)
            }
        }
        return true
    }

    fun onSelecionaInativos(activo: Int)
    {
        selectedInativo = activo
        fragment.filtraInativo(activo)
    }

    fun <R> readPropery(instance: Any, propertyName: String): R
    {
        // first throws NoSuchElementException when no property declared on the class has that
        // name, and inherited properties are not searched.
        val property = instance::class.declaredMemberProperties.first { it.name == propertyName }

        @Suppress("UNCHECKED_CAST")
        return (property as kotlin.reflect.KProperty1<Any, *>).get(instance) as R
    }

    fun onSortGroupItemClick(item: MenuItem)
    {
        selectedOrder = if (item.itemId == R.id.descricao) {
            item.isChecked = true
            Order.DESCRICAO.ordinal
        } else if (item.itemId == R.id.barras) {
            item.isChecked = true
            Order.CODIGO.ordinal
        } else if (item.itemId == R.id.preco) {
            item.isChecked = true
            Order.PRECO.ordinal
        } else { selectedOrder }
        sortList(selectedOrder)
    }

    fun sortList(order: Int)
    {
        // sortedBy returns a new stable-sorted list. For example, order 2 (PRECO's ordinal) sorts
        // by precovenda1, and any value other than 1 or 2 falls back to description.
        val list = if (order == Order.CODIGO.ordinal) {
            fragment.adapter.mValues.sortedBy { it.codigo }
        } else if (order == Order.PRECO.ordinal) {
            fragment.adapter.mValues.sortedBy { it.precovenda1 }
        } else {
            fragment.adapter.mValues.sortedBy { it.descri }
        }
            fragment.adapter.updateList(list)
    }
}
