/*
 * Lists stock movement types from the database and lets the user pick one to return to the calling
 * activity. A row click turns the cursor row into a TipoMovSto and refreshes the menu, which shows
 * the select and delete actions only after a pick. Select then sends the choice back as the
 * result. The cursor and helper opened in onCreate are closed in onDestroy.
 */
package pt.bridalin.pos.Main

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.SimpleCursorAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import pt.bridalin.pos.CriaBD.SQLite.Class.TipoMovSto
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.TipoMovStoTabela
import pt.bridalin.pos.R

/**
 * Extra key under which the chosen movement is returned.
 */
const val MOVIMENTO = "movimento_id"

class MovimentosActivity : AppCompatActivity() {

    companion object {
        @JvmField
        var PARENT_ACTIVITY = "parent_activity"
    }

    private lateinit var listViewMovimentos: ListView
    private var dbHelper: DatabaseHelper? = null
    private var cursorMovimentos: Cursor? = null
    var movimentoSelecionado: TipoMovSto? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movimentos)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        listViewMovimentos = findViewById<ListView>(R.id.listViewMovimentos)!!
        // The cursor stays open for the adapter's lifetime; it is closed with the database when
        // the activity is destroyed.
        val helper = DatabaseHelper(this, null)
        dbHelper = helper
        val tabela = TipoMovStoTabela(helper.readableDatabase)
        val cursor = tabela.dados
        cursorMovimentos = cursor
        listViewMovimentos.adapter = SimpleCursorAdapter(
            this,
            R.layout.item_2_horizontal,
            cursor,
            arrayOf("codigo", "descri"),
            intArrayOf(R.id.text1, R.id.text2),
            android.widget.SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
        )
        listViewMovimentos.setOnItemClickListener { adapterView: AdapterView<*>, view: View, index: Int, _ ->
            val item: Cursor = adapterView.adapter.getItem(index) as Cursor
            movimentoSelecionado = tabela.createObject(item)
            // Forces onCreateOptionsMenu to run again so the actions reflect the new selection.
            invalidateOptionsMenu()
        }
    }


    override fun onDestroy() {
        // The cursor is closed before the helper whose database it reads.
        cursorMovimentos?.close()
        cursorMovimentos = null
        dbHelper?.close()
        dbHelper = null
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        menu?.apply {
            findItem(R.id.action_select)?.isVisible = movimentoSelecionado != null
            findItem(R.id.action_delete)?.isVisible = movimentoSelecionado != null
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            android.R.id.home -> finish()
            R.id.action_select -> {
                val intent = Intent()
                // Passes the selected TipoMovSto with RESULT_OK. This action is only visible once
                // a movement has been chosen.
                intent.putExtra(MOVIMENTO, movimentoSelecionado)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
