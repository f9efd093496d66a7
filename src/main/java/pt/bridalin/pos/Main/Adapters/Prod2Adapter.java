/*
 * Lists products by code and description and narrows them in place with a text filter. The
 * constructor keeps the caller's list as the live data and copies it as the full set. filter
 * clears the live list and refills it from that copy, so the caller's list object changes with
 * each search.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.Prod2Class;
import pt.bridalin.pos.R;

public class Prod2Adapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;
	List<Prod2Class> prod2ClassList;
	ArrayList<Prod2Class> arrayList;

	public Prod2Adapter(Context context, List<Prod2Class> prod2ClassList) {
		mContext = context;
		this.prod2ClassList = prod2ClassList;
		inflater = LayoutInflater.from(mContext);
		this.arrayList = new ArrayList<>();
		this.arrayList.addAll(prod2ClassList);
	}

	private class ViewHolder {
		TextView tv_cod;
		TextView tv_descri;
	}

	@Override
	public int getCount() {
		return prod2ClassList.size();
	}

	@Override
	public Object getItem(int position) {
		return prod2ClassList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.lv_prods_adapter, null);
			holder.tv_cod = (TextView) view.findViewById(R.id.tv_cod);
			holder.tv_descri = (TextView) view.findViewById(R.id.tv_descri);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		SharedPreferences mySettings = mContext.getSharedPreferences(
				"mysettings", Context.MODE_PRIVATE);
		// Only a positive TAM_TEXTO applies; e.g. 12 gives 16 on the description and 14 on the
		// code.
		if (mySettings.getInt("TAM_TEXTO", 0) > 0) {
			holder.tv_descri.setTextSize(mySettings.getInt("TAM_TEXTO", 14) + 4);
			holder.tv_cod.setTextSize(mySettings.getInt("TAM_TEXTO", 14) + 2);
		}

		holder.tv_cod.setText(prod2ClassList.get(position).getCod());

		holder.tv_descri.setText(prod2ClassList.get(position).getDescri());

		return view;
	}
	
	// Filter Class

	// NÃO TIRA ACENTOS NA MEMÓRIA
	public void filter(String charText) {
		// The query is lowercased with the default locale and passed through DadosApp.tiraAcentos.
		// Descriptions get the same treatment, while codes are only lowercased. An item matches if
		// either contains the query, e.g. "ab" matches code "XAB1".
		String charText2 = DadosApp.tiraAcentos(charText.toLowerCase(Locale
				.getDefault()));
		prod2ClassList.clear();
		// An empty query restores every product from the copy.
		if (charText2.length() == 0) {
			prod2ClassList.addAll(arrayList);
		} else {
			for (Prod2Class wp : arrayList) {
				if (DadosApp.tiraAcentos(
						wp.getDescri().toLowerCase(Locale.getDefault()))
						.contains(charText2)
						|| wp.getCod().toLowerCase(Locale.getDefault())
								.contains(charText2)) {
					prod2ClassList.add(wp);
				}

			}
		}
		notifyDataSetChanged();
	}

}
