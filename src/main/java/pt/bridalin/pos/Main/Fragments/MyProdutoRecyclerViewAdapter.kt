/*
 * Binds products to RecyclerView rows, showing each product's description and code. Every row has
 * an options menu to edit or delete the product, and both actions need product editing rights.
 * Tapping a row passes the product, stored in the row's tag at bind time, to the listener supplied
 * by ProdutoFragment. A delete removes the product from the database first and only then from
 * mValues. updateList replaces the whole list with a copy and redraws every row.
 */
package pt.bridalin.pos.Main.Fragments

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela
import pt.bridalin.pos.Main.Vendas.CriaProdutos
import pt.bridalin.pos.MyApplication
import pt.bridalin.pos.R
import pt.bridalin.pos.databinding.FragmentProdutoBinding

class MyProdutoRecyclerViewAdapter(
    var mValues: List<Produtos>,
    private val mListener: ProdutoFragment.OnListFragmentInteractionListener?,
    var myApplication: MyApplication
) : RecyclerView.Adapter<MyProdutoRecyclerViewAdapter.ViewHolder>() {
    /**
     * This is set only when the adapter is attached to a RecyclerView, and it stays null before
     * that. The popup menu, the dialogs and the edit intent all depend on it.
     */
    private var context: Context? = null
    /**
     * One listener is shared by every row and reads the product from the clicked view's tag. A row
     * therefore has to be bound before its clicks give a product.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        val item = v.tag as Produtos
        mListener?.onListFragmentInteraction(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = FragmentProdutoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val produto = mValues[position]
        holder.binding.textViewNome.text = produto.descri
        holder.binding.textViewBarras.text = produto.codigo

        // manipular menu opções:
        holder.binding.textViewOptions.setOnClickListener { view ->

            val menu = PopupMenu(context, view)
            menu.inflate(R.menu.options_menu)
            menu.show()

            // Edit and delete return true even when the user lacks permission and only an error
            // dialog appears. Any other item ID returns false.
            menu.setOnMenuItemClickListener { menuItem ->

                when (menuItem.itemId) {

                    // editar produto
                    R.id.edit -> {

                        if (myApplication.utilizador.isPermiteEditarProdutos) {
                            // Create a CriaProdutos activity and send produto barras in an intent
                            val fncCriar = context

                            if (fncCriar != null) {
                                // CriaProdutos opens in edit mode for this product code, with the
                                // family and subfamily passed as strings.
                                val intent = Intent(context, CriaProdutos::class.java)
                                intent.putExtra("cod", produto.codigo)
                                intent.putExtra("edit", true)
                                intent.putExtra("selectedFamilia", produto.familia.toString())
                                intent.putExtra("selectedSubFamilia", produto.subfamilia.toString())
                                fncCriar.startActivity(intent)
                            }
                        }else{
                            val dialog = SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            dialog.titleText = "Erro"
                            dialog.contentText = "Utilizador sem permissões"
                            dialog.setConfirmClickListener { dialog.dismissWithAnimation() }
                            dialog.show()
                        }
                        // resultado final:
                        true
                    }

                    // apagar produto
                    R.id.delete -> {
                        if (myApplication.utilizador.isPermiteEditarProdutos) {
                            val dialog = SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            dialog.titleText = dialog.context.getString(android.R.string.dialog_alert_title)
                            dialog.contentText = dialog.context.getString(R.string.content_eliminar_produto)
                            dialog.confirmText = dialog.context.getString(R.string.sim)
                            dialog.cancelText = dialog.context.getString(R.string.nao)
                            // The delete runs only after the user confirms. The row leaves the
                            // list only when deleteProd reports success, so a failed delete leaves
                            // the list as it was.
                            dialog.setConfirmClickListener { it ->
                                dialog.dismiss()
                                val dbHelper = DatabaseHelper(dialog.context, null)
                                // A database helper is opened just for this delete and closed
                                // right after it.
                                val apagado = ProdutosTabela(dbHelper.readableDatabase).deleteProd(produto.codigo)
                                dbHelper.close()
                                if (apagado) {
                                    // posição atual, pois a do bind fica desatualizada após remoções
                                    val currentPosition = holder.adapterPosition
                                    if (currentPosition != RecyclerView.NO_POSITION) {
                                        (mValues as MutableList<Produtos>).removeAt(currentPosition)
                                        notifyItemRemoved(currentPosition)
                                    }
                                }
                            }

                            dialog.show()
                        } else {
                            val dialog = SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            dialog.titleText = "Erro"
                            dialog.contentText = "Utilizador sem permissões"
                            dialog.setConfirmClickListener { dialog.dismissWithAnimation() }
                            dialog.show()
                        }
                        // resultado final:
                        true
                    }
                    else -> false
                }
            }

        }

        // The tag links the row view to its current product, so the shared click listener passes
        // the right item after the holder is reused.
        with(holder.binding.root) {
            tag = produto
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    // atualizar lista de produtos
    fun updateList(newList: List<Produtos>) {
        // Copying into a new ArrayList keeps later removals from changing the caller's list.
        // notifyDataSetChanged rebinds every row because no per-item difference is worked out.
        mValues = ArrayList(newList)
        notifyDataSetChanged()
    }

    /**
     * The holder is inner so its init block can attach the adapter's shared click listener to the
     * row root.
     */
    inner class ViewHolder(val binding: FragmentProdutoBinding) : RecyclerView.ViewHolder(binding.root) {
        val nomeView: TextView = binding.textViewNome
        val barrasView: TextView = binding.textViewBarras
        val precoView: TextView = binding.viewPreco
        val optionsView: TextView = binding.textViewOptions

        init {
            binding.root.setOnClickListener(mOnClickListener)
        }

        /**
         * Adds the code text shown in the row to the default holder description.
         */
        override fun toString(): String {
            return super.toString() + " '" + barrasView.text + "'"
        }
    }
}
