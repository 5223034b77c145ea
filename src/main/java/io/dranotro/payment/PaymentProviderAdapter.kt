package io.dranotro.payment

import android.content.Context
import android.widget.ArrayAdapter
import io.dranotro.model.payment.PaymentOption
import io.dranotro.payment.common.Provider

/** The payment options of a selection dialog, each shown by its name. */
class PaymentProviderAdapter(context: Context, options: List<Pair<PaymentOption, Provider>>) :
    ArrayAdapter<PaymentOption>(context, android.R.layout.select_dialog_singlechoice, options.map { it.first })
