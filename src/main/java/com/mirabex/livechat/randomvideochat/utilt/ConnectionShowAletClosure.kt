package com.mirabex.livechat.randomvideochat.utilt

import android.content.DialogInterface

/**
 * Makes Alert Dialog disappear on click
 */
class ConnectionShowAletClosure : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The clicked button is ignored, so every button simply dismisses the dialog.
        dialog!!.dismiss()
    }

}
