/*
 * Lists the products of an invoice with quantity and unit, discount and total, each formatted by
 * the shared formats in DadosApp, plus a checkbox per line. Ticking the box flips the item's
 * imprime flag directly on the objects in the list passed in. The caller therefore reads the
 * choice from its own list, with no callback.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.ProdsFaturasClass;
import pt.bridalin.pos.R;

public class ProdsFaturasAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;
	/**
	 * Items are shared with the caller, so flag changes made here are visible to it.
	 */
	private List<ProdsFaturasClass> prodsFaturasClassList = null;
	private final ArrayList<ProdsFaturasClass> arrayList;

	public ProdsFaturasAdapter(Context context,
			List<ProdsFaturasClass> prodsFaturasClassList) {
		mContext = context;
		this.prodsFaturasClassList = prodsFaturasClassList;
		this.arrayList = new ArrayList<ProdsFaturasClass>();
		this.arrayList.addAll(prodsFaturasClassList);
		inflater = LayoutInflater.from(mContext);
	}

	private class ViewHolder {
		TextView tv_descri;
		TextView tv_qt;
		TextView tv_desc;
		TextView tv_total;
		CheckBox cb_impri;
	}

	@Override
	public int getCount() {
		return prodsFaturasClassList.size();
	}

	@Override
	public Object getItem(int position) {
		return prodsFaturasClassList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.listview_prods_faturas_adapter,
					null);
			holder.tv_descri = (TextView) view.findViewById(R.id.tv_descri);

			holder.tv_qt = (TextView) view.findViewById(R.id.tv_qt);
			holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			holder.tv_total = (TextView) view.findViewById(R.id.tv_total);
			holder.cb_impri = (CheckBox) view.findViewById(R.id.cb_impri);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.tv_descri.setText(prodsFaturasClassList.get(position)
				.getDescri());
		// Quantity and unit on one line; the item's unit value is turned into display text by
		// DadosApp.retornaUnidade.
		holder.tv_qt.setText(DadosApp.FORMATO_NUMERO.format(prodsFaturasClassList
						.get(position).getQt())
				+ " "
				+  DadosApp.retornaUnidade(prodsFaturasClassList
				.get(position).getUnidade()));
		holder.tv_desc.setText(DadosApp.formatoPer.format(prodsFaturasClassList.get(position).getDesc()));
		holder.tv_total.setText(DadosApp.formatoTotal.format(prodsFaturasClassList
				.get(position).getTotal()));

		// A new listener is set on every bind so a recycled row acts on its current position. The
		// checkbox's checked state is set here from the item, so a recycled row shows the current
		// item's tick.
		holder.cb_impri.setChecked(prodsFaturasClassList.get(position).getImprime());
		holder.cb_impri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle reads the model, not the checkbox, so the flag ends as the opposite
				// of its value before the click. The box has already changed its own tick, so no
				// rebind is needed.
				if (!prodsFaturasClassList.get(position).getImprime()) {
					prodsFaturasClassList.get(position).setImprime(true);

				} else {
					prodsFaturasClassList.get(position).setImprime(false);
				}

			}
		});

		// ALTERAR TEXTSIZE
		SharedPreferences mySettings = mContext.getSharedPreferences(
				"mysettings", Context.MODE_PRIVATE);
		// Only a positive TAM_TEXTO applies, and all four texts get it plus 4, e.g. 10 becomes 14.
		if (mySettings.getInt("TAM_TEXTO", 0) > 0) {
			holder.tv_descri.setTextSize(mySettings.getInt("TAM_TEXTO", 14) + 4);
			holder.tv_qt.setTextSize(mySettings.getInt("TAM_TEXTO", 14) + 4);
			holder.tv_desc.setTextSize(mySettings.getInt("TAM_TEXTO", 14) + 4);
			holder.tv_total.setTextSize(mySettings.getInt("TAM_TEXTO", 14) + 4);
		}

		return view;
	}

}
