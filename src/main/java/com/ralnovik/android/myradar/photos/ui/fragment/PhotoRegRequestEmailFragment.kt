/*
 * Collects an email address for photo registration and submits it through
 * viewModel.sendActivation, moving the widgets between idle, loading and error states.
 * doOnViewCreated must run first: it assigns the lateinit views, wires a text watcher, the
 * keyboard send action and both buttons, then shows the idle state. Both the send button and the
 * keyboard send action go through submitEmail. That method checks the address again, observes the
 * returned result against viewLifecycleOwner and maps each PhotoRegistrationResult case to a
 * message shown by showError.
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.ralnovik.android.myradar.R
import com.ralnovik.android.myradar.photos.model.PhotoRegistrationResult
import com.ralnovik.android.util.isValidEmail
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PhotoRegRequestEmailFragment : Hilt_PhotoRegRequestEmailFragment() {
    /**
     * Looked up lazily with getString, so the first read happens inside submitEmail or its
     * observer, after the fragment is attached.
     */
    private val invalidEmailString by lazy { getString(R.string.RegisterSendFailWrongEmail) }
    private val genericErrorString by lazy { getString(R.string.GenericError) }
    private val emailAlreadyUsed by lazy { getString(R.string.RegisterSendFailEmailTaken) }
    private val emailNotRegistered by lazy { getString(R.string.RegisterSendFailEmailError) }
    /**
     * Assigned only in doOnViewCreated; submitEmail and the show*State helpers use them, so they
     * must not run before it.
     */
    private lateinit var textInputLayout: TextInputLayout
    private lateinit var etEmail: TextInputEditText
    private lateinit var btnSend: Button
    private lateinit var btnCancel: Button
    private lateinit var pb: ProgressBar
    private lateinit var tvError: TextView

    override val layoutId: Int = R.layout.fragment_photo_reg_request_email

    override fun doOnViewCreated(view: View) {
        textInputLayout = view.findViewById(R.id.til_pr_email)
        etEmail = view.findViewById(R.id.et_pr_email)
        btnSend = view.findViewById(R.id.b_pr_email_send)
        btnCancel = view.findViewById(R.id.b_pr_email_cancel)
        pb = view.findViewById(R.id.pb_pr_email)
        tvError = view.findViewById(R.id.tv_pr_email_error)

        etEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Send is re-evaluated after every edit and stays enabled only while the whole
                // text passes isValidEmail.
                btnSend.isEnabled = editable.toString().isValidEmail()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Returning submitEmail's result means a valid address consumes the keyboard send action
        // (true), while an invalid one returns false; any other action is not consumed.
        etEmail.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    submitEmail(v.text.toString())
                }
                else -> false
            }
        }

        btnSend.setOnClickListener {
            submitEmail(etEmail.text.toString())
        }

        btnCancel.setOnClickListener {
            viewModel.clearRegistration()
        }
        // Send starts disabled until the watcher sees a valid address.
        showIdleState()
    }

    private fun submitEmail(email: String): Boolean {
        // Checked again because the keyboard action reaches this method even while the send button
        // is disabled.
        if (email.isValidEmail()) {
            textInputLayout.error = null
            // Loading disables the field and both buttons, so no second request can start while
            // this one is pending.
            showLoadingState()

            // Observing with viewLifecycleOwner ties the callback to the view, so no result is
            // delivered after the view is destroyed.
            viewModel.sendActivation(email)
                .observe(viewLifecycleOwner) { registrationResult ->
                    when (registrationResult) {
                        is PhotoRegistrationResult.BadRequest,
                        is PhotoRegistrationResult.Failed -> {
                            showError(genericErrorString)
                        }
                        is PhotoRegistrationResult.Rejected -> {
                            // A rejection shows the fixed message with the server's responseBody
                            // on the following line.
                            showError(emailNotRegistered + "\n" + registrationResult.responseBody)
                        }
                        is PhotoRegistrationResult.Registered -> {
                        }
                        is PhotoRegistrationResult.Conflict -> {
                            showError(emailAlreadyUsed)
                        }
                    }
                }
            return true
        } else {
            // An invalid address only sets the field error; the widget state is left as it was,
            // and false is returned.
            textInputLayout.error = invalidEmailString
            return false
        }
    }

    private fun showError(errorText: String) {
        etEmail.isEnabled = true
        // Send is re-enabled only when the current text is still a valid address, matching the
        // watcher's rule.
        btnSend.isEnabled = etEmail.text?.toString()?.isValidEmail() == true
        btnCancel.isEnabled = true
        pb.visibility = View.GONE
        tvError.visibility = View.VISIBLE
        tvError.text = errorText
    }

    private fun showLoadingState() {
        etEmail.isEnabled = false
        btnSend.isEnabled = false
        btnCancel.isEnabled = false
        pb.visibility = View.VISIBLE
        tvError.visibility = View.GONE
    }

    private fun showIdleState() {
        etEmail.isEnabled = true
        btnSend.isEnabled = false
        btnCancel.isEnabled = true
        pb.visibility = View.GONE
        tvError.visibility = View.GONE
    }
}
