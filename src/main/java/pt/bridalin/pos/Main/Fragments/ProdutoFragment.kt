package pt.bridalin.pos.Main.Fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela
import pt.bridalin.pos.Main.Vendas.ProdutosActivity
import pt.bridalin.pos.MyApplication
import pt.bridalin.pos.R
import pt.bridalin.pos.databinding.FragmentProdutoListBinding

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the
 * [ProdutoFragment.OnListFragmentInteractionListener] interface.
 */
class ProdutoFragment : Fragment() {

    private var columnCount = 1

    private var listener: OnListFragmentInteractionListener? = null

    lateinit var adapter: MyProdutoRecyclerViewAdapter

    private lateinit var binding: FragmentProdutoListBinding

    lateinit var dados : ArrayList<pt.bridalin.pos.CriaBD.SQLite.Class.Produtos>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments the count stays 1, giving a linear list.
            columnCount = it.getInt(ARG_COLUMN_COUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProdutoListBinding.inflate(inflater,container,false)
        val view = binding.root

        return view
    }

    private fun atualizaLista(view: View?,myApplication: MyApplication, userInput: String? = null) {

        val dataBaseHandler = DatabaseHelper(context, null)
        val db = dataBaseHandler.readableDatabase

        // Listagem dos produtos
        val produtosTabela = ProdutosTabela(db)
        // Replaces dados wholesale; filtra and filtraInativo always filter this full list, never
        // the currently shown subset.
        dados = produtosTabela.getDados("descri", null, null, false, true, null)
        dataBaseHandler.close()
        // Create adapter with the products
        adapter =
            MyProdutoRecyclerViewAdapter(dados, listener, myApplication)

        // Set the adapter
        if (view is RecyclerView) {
            // Runs on every resume; the divider decoration is only added the first time the list is
            // refreshed.
            with(view) {
                if (itemDecorationCount == 0) addItemDecoration( DividerItemDecoration(context,DividerItemDecoration.VERTICAL)) // adiciona linhas separadoras das linhas

                layoutManager = when {
                    // Zero or negative counts fall back to a single-column list instead of
                    // reaching GridLayoutManager.
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, columnCount)
                }

                // Qualified name needed because inside with(view) plain "adapter" refers to the
                // RecyclerView's own property.
                adapter = this@ProdutoFragment.adapter
            }
        }
        // Filters the freshly loaded list, so a search typed before the fragment resumed stays
        // applied after the list is reloaded from the database.
        if (userInput != null) filtra(userInput.lowercase(Locale.getDefault()));
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast on attach so item clicks always have a listener while attached.
        if (context is OnListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnListFragmentInteractionListener")
        }
    }

    /**
     * Matches description, button text, code or barcode; only the item fields are lowercased, so
     * the caller must pass lowercase input for case-insensitive matching.
     */
    fun filtra(userInput :String){
        val filteredlist = java.util.ArrayList<pt.bridalin.pos.CriaBD.SQLite.Class.Produtos>()

        // running a for loop to compare elements.
        for (item in dados) {
            // checking if the entered string matched with any item of our recycler view.
            if (item.descri.lowercase(Locale.getDefault()).contains(userInput) || (item.botao != null && item.botao.lowercase(Locale.getDefault()).contains(userInput)) || item.codigo.lowercase(Locale.getDefault()).contains(userInput) || item.barras.lowercase(
                    Locale.getDefault()).contains(userInput)) {
                // if the item is matched we are adding it to our filtered list.
                filteredlist.add(item)
            }
        }

        adapter!!.updateList(filteredlist)
    }

    /**
     * Keeps only items whose activo equals the given value exactly.
     */
    fun filtraInativo(activo: Int ){
        val filteredlist = java.util.ArrayList<pt.bridalin.pos.CriaBD.SQLite.Class.Produtos>()

        // running a for loop to compare elements.
        for (item in dados) {
            // checking if the item's active state matches the requested one.
            if (item.activo==activo) {
                // if the item is matched we are adding it to our filtered list.
                filteredlist.add(item)
            }
        }

        adapter!!.updateList(filteredlist)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to the activity after detaching.
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(item: pt.bridalin.pos.CriaBD.SQLite.Class.Produtos?)
    }

    override fun onResume() {
        super.onResume()

        // texto na pesquisa caso exista
        val view = this@ProdutoFragment.view
        // The search box lives in the host activity's toolbar; the cast throws if this fragment is
        // hosted by any activity other than ProdutosActivity.
        val searchView =
            (activity as ProdutosActivity).binding.toolbar.menu.findItem(R.id.search)?.actionView as? SearchView
        // Reloads from the database on every resume, so edits made elsewhere appear when returning
        // to this screen.
        atualizaLista(
            view,
            (context?.applicationContext) as MyApplication,
            searchView?.query?.toString()
        )

        // usa último estado ordenação lista
        (activity as ProdutosActivity).sortList((activity as ProdutosActivity).selectedOrder)

        // usa último estado dos inativos
        (activity as ProdutosActivity).onSelecionaInativos((activity as ProdutosActivity).selectedInativo)
    }

    companion object {

        const val ARG_COLUMN_COUNT = "column-count"

        @JvmStatic
        fun newInstance(columnCount: Int) =
            ProdutoFragment().apply {
                // Stored in arguments rather than a field so the value survives the fragment being
                // recreated by the system.
                arguments = Bundle().apply {
                    putInt(ARG_COLUMN_COUNT, columnCount)
                }
            }
    }
}
