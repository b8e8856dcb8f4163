/*
 * Shows one truck quotation's details in a screen: a fixed summary table plus a list of surcharge
 * rows. ARouter fills `data` from the "info" extra when setupUI calls inject, and that call also
 * attaches the list adapter. setupData then pushes the surcharges into QuoteInfoAdapter and writes
 * six summary fields into the table's children by position.
 */
package com.brarimex.cargo.app.ui.inquiry.expense

import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarimex.cargo.app.R
import com.brarimex.cargo.comm.model.SurchargeData
import com.brarimex.cargo.comm.model.TruckQuotation
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import kotlinx.android.synthetic.main.fragment_truck_quote_basic_info.*

class TruckQuoteInfoAct : CargoBaseActivity<DefaultViewModel>() {

    // Created lazily through DefaultViewModelFactory and handed back by the `viewModel` override.
    private val viewModelLazy: DefaultViewModel by viewModels { DefaultViewModelFactory() }

    private val infoAdapter = QuoteInfoAdapter()

    override fun setLayoutId() = R.layout.fragment_truck_quote_basic_info

    // Stays null until ARouter.inject runs, and null leaves the whole screen empty.
    @JvmField
    @Autowired(name = "info")
    var data: TruckQuotation? = null

    override fun setupUI() {
        // Must run before `data` is read, because the injection is what fills it.
        ARouter.getInstance().inject(this)
        // 列表
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = infoAdapter
    }

    override fun setupEvent() {

    }

    override fun setupData() {
        // Each child index of table_title_value_layout maps to one field, so the layout's child
        // order must match these indexes.
        data?.also {
            // toMutableList hands the adapter its own copy, and a null list goes through as null.
            infoAdapter.setNewData(it.surchargeResultList?.toMutableList())

            (table_title_value_layout.getChildAt(0) as TextView)
                .text = it.service // 服务类型
            (table_title_value_layout.getChildAt(1) as TextView)
                .text = "${it.basicPrice}" // 基本费额

            (table_title_value_layout.getChildAt(2) as TextView).text = it.vat?.let { vat ->
                    vat + if (vat.endsWith("%")) "" else "%" } // VAT 增值税

            (table_title_value_layout.getChildAt(3) as TextView)
                .text = "${it.totalPrice}" // 总费额

            (table_title_value_layout.getChildAt(4) as TextView).text = it.validityDate// 有效期

            (table_title_value_layout.getChildAt(5) as TextView).text = it.unit // 单位
        }

    }

    override val viewModel: DefaultViewModel get() {
        return viewModelLazy
    }

    // Each row fills the first four children of rootView, in order, with surcharge name, charge
    // base, tariff and remarks.
    private class QuoteInfoAdapter : BaseQuickAdapter<SurchargeData, BaseViewHolder>(R.layout.row_truck_quote_basic_info) {
        override fun convert(holder: BaseViewHolder, item: SurchargeData) {
            holder.getView<ViewGroup>(R.id.rootView).also {
                (it.getChildAt(0) as TextView).text = item.surchargeName
                (it.getChildAt(1) as TextView).text = item.chargeBase
                (it.getChildAt(2) as TextView).text = item.tariff
                (it.getChildAt(3) as TextView).text = item.remarks
            }
            // Hides the divider on the last row only. For example, with 3 items the row at
            // position 2 has no line.
            holder.setGone(R.id.lineView, itemCount - 1 == holder.adapterPosition)
        }
    }
}
