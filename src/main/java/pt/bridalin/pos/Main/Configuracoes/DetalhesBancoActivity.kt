/*
 * Edits one bank record, or creates one when no id arrives. On create, the stored record fills the
 * form. Saving builds a Bancos from the fields and either updates the row by id or inserts a new
 * one, then closes. Leaving through back or the home arrow compares the form with the stored
 * record and asks before discarding changes.
 */
package pt.bridalin.pos.Main.Configuracoes

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cn.pedant.SweetAlert.SweetAlertDialog
import pt.bridalin.pos.CriaBD.SQLite.Class.Bancos
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.BancosTabela
import pt.bridalin.pos.R
import pt.bridalin.pos.databinding.ActivityDetalhesBancoBinding

class DetalhesBancoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDetalhesBancoBinding

    private val bancoId: Long by lazy {
        // A missing extra gives 0, which every later check treats as a new bank.
        this.intent.extras?.getLong(BancosActivity.ID_BANCO) ?: 0
    }

    /**
     * Holds the loaded record's codigo so an update writes it back, since the saved object is
     * rebuilt from the form.
     */
    var codigoGestor = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetalhesBancoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (bancoId > 0) {
            val banco = BancosTabela(DatabaseHelper.getBdLeitura(this)).getObjeto(bancoId)
            binding.editTextNome.setText(banco.nome)
            binding.editTextDependencia.setText(banco.depend)
            binding.editTextConta.setText(banco.nrconta)
            binding.editTextNib.setText(banco.nib)
            codigoGestor = banco.codigo
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        menu?.apply {
            // Add and delete from the shared menu do not apply to a single record, so they are
            // hidden.
            findItem(R.id.action_add)?.isVisible = false
            findItem(R.id.action_delete)?.isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        var banco = BancosTabela(DatabaseHelper.getBdLeitura(this)).getObjeto(bancoId)
        // For a new bank no row exists, so the form is compared with empty fields and any typed
        // text counts as a change.
        if (banco == null)
            banco = Bancos(0, "", "", "", "", false)
        val houveAlteracoes = !(banco.nome == binding.editTextNome.text.toString()
                && banco.depend == binding.editTextDependencia.text.toString()
                && banco.nrconta == binding.editTextConta.text.toString()
                && banco.nib == binding.editTextNib.text.toString())

        if (houveAlteracoes) {
            val sDialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.title_alteracoes_nao_guardadas))
                .setContentText(getString(R.string.sair_sem_guardar))
                .setConfirmText(getString(R.string.sim))
                .setCancelText(getString(R.string.nao))
                .setConfirmClickListener { sDialog ->
                    sDialog.dismiss()
                    // Runs the default back handling only after the user confirms, which closes
                    // the screen without saving.
                    super.onBackPressed()
                }
            sDialog.show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Routed through onBackPressed so the unsaved-changes check also applies to the home
            // arrow.
            android.R.id.home -> { onBackPressed(); return true }
            R.id.action_save -> {
                val tabela = BancosTabela(DatabaseHelper.getBdEscrita(this))
                val banco = Bancos(
                    -1,
                    binding.editTextNome.text.toString(),
                    binding.editTextDependencia.text.toString(),
                    binding.editTextNib.text.toString(),
                    binding.editTextConta.text.toString(),
                    false
                )
                // The update result and the inserted row id both go into result. Anything below 1,
                // for example an insert returning -1, is reported as a save failure. The screen
                // closes either way.
                val result = if (bancoId > 0) {
                    banco.codigo = codigoGestor
                    tabela.updateObjeto(banco, bancoId.toString())
                } else
                    tabela.insert(banco).toInt()
                if (result < 1)
                    Toast.makeText(this, getString(R.string.erro_gravar_banco), Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
