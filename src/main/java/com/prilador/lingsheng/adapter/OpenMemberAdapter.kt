/*
 * Each row shows a product's name, its current price and its struck-through original price, both
 * prefixed with ¥. A tap hands the row's position and bean to the listener given to
 * setItemClickListener. The adapter never writes isSelected itself, so the caller changes the
 * beans and the adapter only mirrors them.
 */
package com.prilador.lingsheng.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilador.lingsheng.R
import com.prilador.lingsheng.adapter.base.ItemClickListener
import com.prilador.lingsheng.bean.OpenMemberBean

/** The VIP products over [list] (the caller refills it and calls notifyDataSetChanged); the selected one stands out. */
class OpenMemberAdapter(
    private val context: Context,
    private val layoutId: Int,
    private val list: List<OpenMemberBean>
) : RecyclerView.Adapter<OpenMemberAdapter.Holder>() {

    /**
     * Null until setItemClickListener runs, so taps before then do nothing.
     */
    private var listener: ItemClickListener<OpenMemberBean>? = null

    fun setItemClickListener(l: ItemClickListener<OpenMemberBean>) {
        listener = l
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvVipName)
        val currPrice: TextView = view.findViewById(R.id.tvVipCurrPrice)
        /**
         * The strike-through flag is set once, when the holder is made, so every item later bound
         * into this holder keeps it.
         */
        val costPrice: TextView = view.findViewById<TextView>(R.id.tvVipCostPrice).apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(context).inflate(layoutId, parent, false))
        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than bind time, so a row that moved still
            // reports where it is now. NO_POSITION, meaning the row is being removed, is skipped.
            val p = holder.bindingAdapterPosition
            if (p != RecyclerView.NO_POSITION) listener?.click(p, list[p])
        }
        return holder
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.name.text = item.name
        holder.currPrice.text = "¥" + item.currPrice
        holder.costPrice.text = "¥" + item.costPrice
        holder.itemView.isSelected = item.isSelected
        // Both the selected state and the background are set on every bind, so a recycled row
        // never keeps the last item's highlight.
        holder.itemView.setBackgroundResource(if (item.isSelected) R.color.vip_item_selected else R.color.vip_item_normal)
    }
}
