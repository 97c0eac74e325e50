/*
 * Dialogs for reaching a desktop host. AuthenticationDialog gets the host through its arguments.
 * It can save the typed password with CredentialStore, and it hands the password to
 * HostListActivity.connectToHost. ManualConnectDialog checks a typed address and port and asks
 * that host for its info on an I/O thread. On success it passes the host, with any saved password
 * attached, to the activity as a HostSelectionListener. PasswordPrompt deletes a saved password
 * that the host refused.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.velsanix.clicker.ui.hosts.HostListActivity
import com.velsanix.presentationremotecontrol.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Asks for a host's password; OK connects with it, and saves it (encrypted) when ticked. */
class AuthenticationDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_authentication, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arguments are set only by newInstance and are restored with the fragment, so the
        // host survives recreation; a dialog created any other way throws here.
        val host = requireArguments().getParcelable<HostInfo>(HOST)!!
        val passwordView = view.findViewById<EditText>(R.id.passwordEditText)!!
        val saveView = view.findViewById<CheckBox>(R.id.savePasswordCheckBox)!!
        view.findViewById<Button>(R.id.connectButton)!!.setOnClickListener {
            val password = passwordView.text.toString()
            if (password.isEmpty()) {
                // An empty password keeps the dialog open and shows a message.
                Toast.makeText(requireContext(), R.string.error_empty_password, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (saveView.isChecked) {
                // The password is saved, encrypted, under the host's address and port before
                // connecting, so it is kept even if the host then refuses it.
                CredentialStore(requireContext()).savePassword(host.address, host.port, password)
            }
            // The hosting activity must be a HostListActivity, or the cast that follows fails.
            dismiss()
            (requireActivity() as HostListActivity).connectToHost(host, password)
        }
    }

    companion object {
        private const val HOST = "host"

        fun newInstance(host: HostInfo) = AuthenticationDialog().apply {
            arguments = Bundle().apply { putParcelable(HOST, host) }
        }
    }
}

/** Adds a host by its address: the host is asked for its info, then handed to the host list. */
class ManualConnectDialog : DialogFragment() {
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_manual_connect, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val prefs = AppPreferences(requireContext())
        val addressView = view.findViewById<AutoCompleteTextView>(R.id.ipEditText)!!
        val portView = view.findViewById<EditText>(R.id.portEditText)!!
        addressView.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, prefs.ipSuggestions.sorted()))
        portView.setText(NetworkScanner.DEFAULT_PORT.toString())
        view.findViewById<Button>(R.id.connectButton)!!.setOnClickListener {
            val address = addressView.text.toString().trim()
            val port = portView.text.toString().toIntOrNull()
            val validAddress = Patterns.IP_ADDRESS.matcher(address).matches() || Patterns.DOMAIN_NAME.matcher(address).matches()
            if (!validAddress || port == null || port !in 1..65535) {
                Toast.makeText(requireContext(), R.string.error_invalid_address, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            EventTracker.instance.post(ManualConnectTrialEvent(address))
            connect(prefs, address, port)
        }
    }

    private fun connect(prefs: AppPreferences, address: String, port: Int) {
        // The application context stays usable for the toast and for CredentialStore even if the
        // dialog is gone when the answer arrives.
        val context = requireContext().applicationContext
        // A new tap cancels the previous lookup, so only the latest answer can close the dialog.
        request?.dispose()
        request = AppInjector.component().apiClientFactory.build(address, port).info()
            .map { it.copy(savedPassword = CredentialStore(context).savedPassword(address, port)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ host ->
                prefs.ipSuggestions = prefs.ipSuggestions + address
                // The activity is read before dismissing, while the dialog is still attached.
                val listener = activity as? HostSelectionListener
                dismissAllowingStateLoss()
                listener?.onHostSelected(host)
            }, {
                Toast.makeText(context, R.string.error_host_not_found, Toast.LENGTH_LONG).show()
            })
    }

    override fun onDestroyView() {
        // Cancels a pending lookup so that its callbacks do not run after the view is gone.
        request?.dispose()
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = ManualConnectDialog()
    }
}

/**
 * Shown when the host refused the saved password: the wrong password is removed, so the next
 * connection asks for it again, and the user is told so.
 */
class PasswordPrompt(private val context: Context) {
    fun show(savedPassword: String) {
        // Takes the encrypted string as stored and removes every host entry that holds it.
        CredentialStore(context).forgetSavedPassword(savedPassword)
        Toast.makeText(context, R.string.saved_password_removed, Toast.LENGTH_LONG).show()
    }
}
