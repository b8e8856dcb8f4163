/*
 * Renders the cost breakdown of a truck quotation: bindData rebuilds two row lists from a
 * TruckQuotation and a list of extra service codes, and keeps the quotation so that the info
 * button wired in init can route to its detail page. Until a non-null quotation has been bound,
 * tapping that button does nothing.
 */
package com.brarimex.cargo.order.detail.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.brarimex.cargo.comm.model.TruckQuotation
import com.brarimex.cargo.comm.router.InquiryRouter
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.uix.UIImageView
import com.brarimex.cargo.core.uix.UILinearLayout
import com.brarimex.cargo.core.uix.UITextView
import com.brarimex.cargo.order.R

class OrderCostCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : UILinearLayout(
    context,
    attrs,
    defStyle
) {

    /**
     * Last quotation passed to bindData, read by the info button's click handler.
     */
    private var bookingResp: TruckQuotation? = null

    init {

        inflate(context, R.layout.card_order_detail_cost, this)
        orientation = VERTICAL


        findViewById<UIImageView>(R.id.btnOtherCostInfo).click {
            bookingResp?.also {
                InquiryRouter.routeToTruckQuoteInfo(it)

            }
        }

    }

    fun bindData(additionalServices: List<String>?, bookingResp: TruckQuotation?) {
        this.bookingResp = bookingResp
        // Both lists are emptied on every call, so rebinding never stacks duplicate rows, even
        // when the new quotation is null.
        findViewById<LinearLayout>(R.id.basicUseCostLayout).removeAllViews()
        findViewById<LinearLayout>(R.id.additionalServicesLayout).removeAllViews()

        bookingResp?.also {
            val datas = mutableListOf<Pair<String, String>>()
            datas.add("${it.service ?: ""}" to "${it.unit} ${it.basicPrice}")
            // The VAT row shows total minus basic price, e.g. basic 100 and total 106 give a row
            // of unit 6.
            datas.add("VAT(${it.vat}%)" to "${it.unit} ${it.totalPrice - it.basicPrice}")

            datas.forEach { item ->
                val costInfoView =
                    LayoutInflater.from(context).inflate(R.layout.item_expense_cost, null, false)
                val itemNameView = costInfoView.findViewById<TextView>(R.id.itemNameView)
                val itemCostView = costInfoView.findViewById<TextView>(R.id.itemCostView)

                itemNameView.text = item.first
                itemCostView.text = item.second

                findViewById<LinearLayout>(R.id.basicUseCostLayout).addView(costInfoView)
            }
            // Extra services are listed only when a quotation is present. The code CHB becomes a
            // note that customs declaration is needed and is not in the quote, and other codes
            // show as they are, with an empty cost.
            additionalServices?.also {

                it.mapTo(mutableListOf()) {
                    if (it == "CHB") "需要报关(报价不包含报关费用)" else it
                }.forEach {

                    val costInfoView =
                        LayoutInflater.from(context).inflate(R.layout.item_expense_cost, null, false)
                    val itemNameView = costInfoView.findViewById<TextView>(R.id.itemNameView)
                    val itemCostView = costInfoView.findViewById<TextView>(R.id.itemCostView)

                    itemNameView.text = "${it}"
                    itemCostView.text = ""

                    findViewById<LinearLayout>(R.id.additionalServicesLayout).addView(costInfoView)
                }

            }

            // With a null quotation, these two totals keep their previous text.
            findViewById<UITextView>(R.id.additionalServicesSumCostView).text = ""
            findViewById<UITextView>(R.id.totalCostView).text = "${it.unit} ${it.totalPrice}"

        }

    }


}
