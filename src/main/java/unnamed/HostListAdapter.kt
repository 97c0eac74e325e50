/*
 * Shows the host list and reports taps through HostSelectionListener. setItems replaces the list
 * whole and addItems extends it, and each change tells the RecyclerView which rows to redraw.
 * onBindViewHolder fills a row and binds its tap to that row's host.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsanix.presentationremotecontrol.R

/** Called when the user taps a host. */
interface HostSelectionListener {
    fun onHostSelected(host: HostInfo)
}

/** One row per host: its name, its address, and a mark when it needs a password. */
class HostListAdapter : RecyclerView.Adapter<HostListAdapter.HostViewHolder>() {
    private var items: List<HostInfo> = emptyList()
    private var listener: HostSelectionListener? = null

    fun setListener(listener: HostSelectionListener?) {
        this.listener = listener
    }

    fun getItems(): List<HostInfo> = items

    @Suppress("NotifyDataSetChanged")
    fun setItems(hosts: List<HostInfo>) {
        // Takes a copy, so later changes to the caller's list do not reach the adapter unnoticed.
        items = hosts.toList()
        notifyDataSetChanged()
    }

    fun addItems(hosts: List<HostInfo>) {
        val start = items.size
        items = items + hosts
        // Example: 3 rows plus 2 new hosts inserts rows 3 and 4; duplicates are not removed here.
        notifyItemRangeInserted(start, hosts.size)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HostViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_host, parent, false))

    override fun onBindViewHolder(holder: HostViewHolder, position: Int) {
        val host = items[position]
        holder.nameView.text = host.name
        holder.addressView.text = "${host.address}:${host.port}"
        holder.authView.visibility = if (host.needsAuth) View.VISIBLE else View.GONE
        // The listener is read at tap time, so a listener set after binding still gets the tap.
        holder.itemView.setOnClickListener { listener?.onHostSelected(host) }
    }

    class HostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById<TextView>(R.id.hostNameView)!!!!
        val addressView: TextView = view.findViewById<TextView>(R.id.hostIpView)!!!!
        val authView: View = view.findViewById<View>(R.id.authenticationRequiredMarker)!!!!
    }
}
