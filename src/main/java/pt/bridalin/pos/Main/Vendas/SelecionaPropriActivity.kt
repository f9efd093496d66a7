package pt.bridalin.pos.Main.Vendas

import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.CursorAdapter
import android.widget.SimpleCursorAdapter
import androidx.appcompat.app.AppCompatActivity
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PropriTabela
import pt.bridalin.pos.R
import pt.bridalin.pos.databinding.ActivitySelecionaPropriBinding

/**
 * Lists the entries for the product code passed in PRODUTO_ARG and returns the chosen "descri"
 * under ARG_PROPRI.
 */
class SelecionaPropriActivity : AppCompatActivity()
{
    companion object
    {
        @JvmField
        val PRODUTO_ARG = "produto_arg"
        const val ARG_PROPRI = "arg_propri"
    }

    private lateinit var binding: ActivitySelecionaPropriBinding
    private var database: SQLiteDatabase? = null
    private var cursor: Cursor? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = ActivitySelecionaPropriBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The database is only read here, so the readable handle is enough.
        val db = DatabaseHelper(this, null).readableDatabase
        database = db

        val prop = PropriTabela(db)
        val codigo = intent.getStringExtra(PRODUTO_ARG)
        // Filters rows by the product code; a missing extra puts null into the selection
        // arguments.
        val c = prop.getCursor("descri",
            "codigo=?", arrayOf(codigo), false, true, null)
        cursor = c
        val adapter = SimpleCursorAdapter(
            this, // context
            R.layout.item_propri, // item layout
            c, // cursor database
            arrayOf("descri", "fabrico", "validade" ), // db columns
            intArrayOf(R.id.propri, R.id.fabrico, R.id.validade), // Ui layout
            CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
        )
        binding.list.adapter = adapter
        binding.list.onItemClickListener = object : AdapterView.OnItemClickListener
        {
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             *
             *
             * Implementers can call getItemAtPosition(position) if they need
             * to access the data associated with the selected item.
             *
             * @param parent The AdapterView where the click happened.
             * @param view The view within the AdapterView that was clicked (this
             * will be a view provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id The row id of the item that was clicked.
             */
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
            {
                // The adapter returns its cursor already moved to the clicked position, so reading
                // a column gives that row.
                val item = parent?.adapter?.getItem(position)!!
                item as Cursor
                val dataIntent=Intent()
                // getColumnIndexOrThrow fails if the query did not select "descri".
                dataIntent.putExtra(ARG_PROPRI, item.getString(item.getColumnIndexOrThrow("descri")))
                setResult(RESULT_OK,dataIntent)
                finish()
            }
        }
    }

    override fun onDestroy()
    {
        cursor?.close()
        cursor = null
        database?.close()
        database = null
        super.onDestroy()
    }

}
