/*
 * Shows the synchronization settings screen and loads its switches from R.xml.root_preferences
 * into a fragment. The activity only sets up the toolbar, places the fragment in its settings
 * container and closes when the up arrow is pressed. Four import and export switches change only
 * after a technician password is typed in a dialog. Each client address switch follows its client
 * switch: turning the client switch off clears the address switch and disables it.
 */
package pt.bridalin.pos.Main.Configuracoes

import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import java.util.Date
import pt.bridalin.pos.DadosApp
import pt.bridalin.pos.R
import pt.bridalin.pos.databinding.SincronizacaoActivityBinding
import pt.bridalin.pos.databinding.ViewTecnicoBinding

class SincronizacaoActivity : AppCompatActivity() {

    private lateinit var binding: SincronizacaoActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SincronizacaoActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.voltar_65)
        supportActionBar?.title = "Sincronização"

        supportFragmentManager
            .beginTransaction()
            .replace(binding.settings.id, SettingsFragment())
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    class SettingsFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // This is set before the XML is loaded so the switches read and write the
            // synchronization preferences file instead of the default shared preferences.
            preferenceManager.sharedPreferencesName = PREFERENCIAS_SINCRONIZACAO
            setPreferencesFromResource(R.xml.root_preferences, rootKey)

            // These switches need the technician password. A key that is not found in the loaded
            // XML is skipped by the safe call in setupPreferenceChangeListener.
            val prefencesToListen = arrayOf(
                "zonas_impressao_import",
                "caixas_import",
                "zonas_impressao_export",
                "caixas_export"
            )

            for (pref in prefencesToListen) {
                setupPreferenceChangeListener(pref)
            }

            val clientesImport = findPreference<SwitchPreferenceCompat>("clientes_import")
            val moradasClientesImport =
                findPreference<SwitchPreferenceCompat>("moradas_cliente_import")
            val clientesExport = findPreference<SwitchPreferenceCompat>("clientes_export")
            val moradasClientesExport =
                findPreference<SwitchPreferenceCompat>("moradas_cliente_export")

            setupDependentPreference(clientesImport, moradasClientesImport)
            setupDependentPreference(clientesExport, moradasClientesExport)
            // This runs once at creation, so an address switch stored as on while its client
            // switch is off gets cleared and disabled. The listeners above react only to later
            // changes.
            checkInitialState(clientesImport, moradasClientesImport)
            checkInitialState(clientesExport, moradasClientesExport)
        }

        private fun setupPreferenceChangeListener(prefenceKey: String) {
            // The listener always returns false, so a tap never flips the switch by itself. The
            // value changes only in the OK handler when the password matches, and setting
            // isChecked there also stores it.
            findPreference<SwitchPreferenceCompat?>(prefenceKey)?.let { switchPref ->
                switchPref.setOnPreferenceChangeListener { _, _ ->
                    val dialogBinding: ViewTecnicoBinding =
                        ViewTecnicoBinding.inflate(this.layoutInflater)
                    // The date and device ID shown in the dialog are the same view texts that
                    // getPasswordTecnico reads back to build the expected password.
                    dialogBinding.tvData.text = DadosApp.FORMATO_DATA.format(Date())
                    dialogBinding.tvSerial.text = Settings.Secure.getString(
                        this.activity?.contentResolver, "android_id"
                    )

                    val builder = AlertDialog.Builder(this.requireContext())
                    builder.setView(dialogBinding.root)

                    builder.setPositiveButton("OK") { dialog, _ ->
                        if (dialogBinding.etPass.text.toString() == getPasswordTecnico(dialogBinding)) {
                            switchPref.isChecked = !switchPref.isChecked
                        } else {
                            Toast.makeText(
                                builder.context,
                                "Password errada.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        dialog.dismiss()
                    }

                    val alertDialog: AlertDialog = builder.create()
                    alertDialog.show()
                    false
                }
            }
        }

        /**
         * Returning true accepts the client switch change. Turning it off also unchecks its
         * address switch and greys it out. Turning it on only enables the address switch again and
         * leaves it unchecked.
         */
        private fun setupDependentPreference(
            mainPref: SwitchPreferenceCompat?,
            dependentPref: SwitchPreferenceCompat?
        ) {
            mainPref?.setOnPreferenceChangeListener { _, newValue ->
                val enabled = newValue as Boolean
                if (!enabled) {
                    dependentPref?.isChecked = false
                    dependentPref?.isEnabled = false
                } else {
                    dependentPref?.isEnabled = true
                }
                true
            }
        }

        private fun checkInitialState(
            mainPref: SwitchPreferenceCompat?,
            dependentPref: SwitchPreferenceCompat?
        ) {
            // The comparison with false means a null client switch does nothing. When the client
            // switch is on, the address switch keeps the enabled state set in the XML.
            if (mainPref?.isChecked == false) {
                dependentPref?.isChecked = false
                dependentPref?.isEnabled = false
            }
        }

        private fun getPasswordTecnico(binding: ViewTecnicoBinding): String {
            val data = binding.tvData.text.toString()
            val serial = binding.tvSerial.text.toString()

            // Joins the first two and last two characters of the date text, then the same from the
            // device ID. For example, date text "abcdef" and ID "123456" give "abef1256". A text
            // shorter than two characters makes subSequence throw.
            return "${data.subSequence(0, 2)}${data.subSequence(data.length - 2, data.length)}${
                serial.subSequence(0, 2)
            }${serial.subSequence(serial.length - 2, serial.length)}"
        }
    }
}
