/*
 * Lists banks from the database and lets the user open, add or delete them. Tapping a row opens
 * DetalhesBancoActivity with the row id, and the add button opens it with no id. A long press asks
 * for confirmation before deleting. The list cursor and its DatabaseHelper are rebuilt on every
 * resume, so edits made in the details screen show up on return.
 */
package pt.bridalin.pos.Main.Configuracoes

import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import android.widget.SimpleCursorAdapter
import androidx.appcompat.app.AppCompatActivity
import cn.pedant.SweetAlert.SweetAlertDialog
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.BancosTabela
import pt.bridalin.pos.R
import pt.bridalin.pos.databinding.ActivityBancosBinding

class BancosActivity : AppCompatActivity() {

    companion object {
        const val ID_BANCO = "ID_BANCO"
    }

    private lateinit var binding: ActivityBancosBinding
    private var bdHelper: DatabaseHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBancosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.list.setOnItemClickListener { _, _, _, l ->
            val intent = Intent(this, DetalhesBancoActivity::class.java)
            // l is the adapter's row id for the tapped bank, which the details screen reads back
            // under ID_BANCO.
            intent.putExtra(ID_BANCO, l)
            startActivity(intent)
        }

        binding.list.setOnItemLongClickListener { v, _, _, l ->
            val sDialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.warning))
                .setContentText(getString(R.string.content_eliminar_item))
                .setConfirmText(getString(R.string.sim))
                .setCancelText(getString(R.string.nao))
                .setConfirmClickListener { sDialog ->
                    BancosTabela(DatabaseHelper.getBdEscrita(this)).apaga(l)
                    val listView: ListView = v as ListView
                    val cursor = (listView.adapter as SimpleCursorAdapter).cursor
                    // Requery reloads the rows so the deleted bank disappears without waiting for
                    // the next resume.
                    cursor.requery()
                    sDialog.dismiss()
                }
            sDialog.show()
            // Returning true consumes the long press, so the item click listener does not also
            // open the details.
            true
        }

        binding.botaoAdicionar.setOnClickListener {
            val intent = Intent(this, DetalhesBancoActivity::class.java)
            // Manda sem id para ser um novo objeto
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        (binding.list.adapter as? SimpleCursorAdapter)?.cursor?.close()
        this.bdHelper?.close()
        val bdHelper = DatabaseHelper(this, null)
        this.bdHelper = bdHelper
        val cursor = BancosTabela(bdHelper.readableDatabase).getCursor("codigo", null, null, false, true, null)
        binding.list.adapter = SimpleCursorAdapter(
            this,
            R.layout.item_2_vertical,
            cursor,
            arrayOf("nome", "codigo"),
            intArrayOf(R.id.text1, R.id.text2),
            android.widget.SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
        )
    }
}
