/*
 * Shows a shop as a tree of nodes that the user can browse, and manages a basket. currentID is the
 * node on screen; clicking an item pushes the current id onto backStack and loads the clicked
 * node, while back pops the stack or leaves the screen once it is empty. Every load asks the
 * presenter for the node's items and for the basket, and the answers return through the ShopIFace
 * callbacks. Adding or removing an item shows a blocking progress dialog until a callback
 * dismisses it.
 */
package jalderex.temdad.viewModel.home.frag.shop;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.DialogHelper;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.recycler.RecyclerViewWithEmptyView;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.home.frag.shop.adapter.ShopAdapter;
import jalderex.temdad.viewModel.home.frag.shop.iFace.ShopIFace;
import jalderex.temdad.viewModel.home.frag.shop.model.ShopItem;
import jalderex.temdad.viewModel.home.frag.shop.model.ShopModel;
import jalderex.temdad.viewModel.home.frag.shop.presenter.ShopPresenter;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends Fragment implements ShopIFace, SwipeRefreshLayout.OnRefreshListener {

    private ShopAdapter adapter;
    private ShopPresenter shopPresenter;
    private RecyclerViewWithEmptyView list;
    private GridLayoutManager layoutManager;
    private TextViewEx basket;
    private ImageView img;
    private Dialog progressDialog;
    /**
     * Id of the node on screen; 0 is the root, which clearAndRefresh returns to.
     */
    private int currentID = 0;
    private ShopItem shopItem;
    /**
     * Ids of the nodes visited before the current one, newest last; the back button pops from the
     * end.
     */
    private ArrayList<Integer> backStack = new ArrayList<>();
    /**
     * Set by addToBasket only when item 84 is being added; basketReceive then opens the basket
     * dialog.
     */
    private boolean autoShowBasket = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds the loading dialog up front; later calls to initProgress do nothing once it
        // exists.
        initProgress();

        // The intro dialog keeps appearing until its callback records in PrefManager that the
        // first visit is done.
        if (PrefManager.getInstance(getActivity()).isFirstTimeShop()) {
            DialogHelper.showTitleDialog(getActivity(),
                    getActivity().getResources().getString(R.string.shop_dialog)
                    , () -> PrefManager.getInstance(getActivity()).setFirstTimeShop());
        }

        ShopModel model = new ShopModel(getActivity());
        shopPresenter = new ShopPresenter(this, model);

        basket = view.findViewById(R.id.basket);
        img = view.findViewById(R.id.img);
        list = view.findViewById(R.id.list);

        // A grid with one span, so the items lay out as a single column.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        list.setLayoutManager(layoutManager, false);
        list.setOnRefreshListener(this);

        getData();
        // Back walks up the visited nodes before leaving: after visiting 0, 5 and 9, it goes to 5,
        // then 0, then exits the screen.
        view.findViewById(R.id.back).setOnClickListener(v -> {
            if (backStack.size() > 0) {
                currentID = backStack.remove(backStack.size() - 1);
                onRefresh();
            } else
                getActivity().onBackPressed();

        });

        basket.setOnClickListener(v -> {
            // The callback given to the basket dialog reloads the node and the basket through
            // getData.
            DialogHelper.showBasketDialog((ParentActivity) getActivity(), () -> getData());
        });

    }

    /**
     * Requests the current node's items and the basket with an empty message; each result comes
     * back through a ShopIFace callback.
     */
    private void getData() {
        shopPresenter.getShopItem(currentID);
        shopPresenter.getBasket("");
    }

    @Override
    public void onRefresh() {
        // Empties the old list before reloading; adapter is null until the first item response
        // arrives.
        if (adapter != null)
            adapter.clear();
        list.hideEmptyView();
        getData();
    }

    /**
     * Drops the navigation history and reloads the root node.
     */
    public void clearAndRefresh() {
        backStack.clear();
        currentID = 0;
        onRefresh();
    }

    @Override
    public void shopItemReceive(Object response) {
        if (response instanceof ResponseModel) {
            // The TypeToken captures List<ShopItem> for Gson, and the data is serialized back to
            // JSON first so the generic parsed data becomes typed items.
            Type listType = new TypeToken<List<ShopItem>>() {
            }.getType();
            ArrayList<ShopItem> items = GsonBuilder.getInstance().fromJson(
                    GsonBuilder.getInstance().toJson(((ResponseModel) response).getData())
                    , listType);
            // Each item response builds a new adapter rather than updating the old one.
            adapter = new ShopAdapter((ParentActivity) getActivity(), items
                    , this, new MainActivity());
            list.setAdapter(adapter);

            // The header URL is read under ShopTopImageURL from getM cast to a Gson LinkedTreeMap.
            // If it is missing or of another type, the exception is only printed and the image
            // stays as it was.
            try {
                String url = (String) ((LinkedTreeMap) ((ResponseModel) response).getM()).
                        get("ShopTopImageURL");
                UiUtils.loadImage(getActivity(), img, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ((ParentActivity) getActivity()).showSnackBar("error");
        }
        // Stops the pull-to-refresh indicator whether or not the response was a ResponseModel.
        list.setRefreshing(false);
    }

    @Override
    public void onItemClick(int id) {
        // Pushes the node being left so that back can return to it.
        backStack.add(currentID);
        currentID = id;
        onRefresh();
    }

    private void initProgress() {
        if (progressDialog == null) {
            progressDialog = new Dialog(getActivity());
            progressDialog.getWindow();
            // requestWindowFeature has to run before setContentView, and this order keeps that
            // rule.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.dialog_loading);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void addToBasket(ShopItem shopItem) {
        // Reset first, so an earlier add of item 84 does not open the basket dialog for this item.
        autoShowBasket = false;
        initProgress();
        progressDialog.show();
        // Kept so that basketReceive can flip this item's in-basket flag once the server confirms.
        this.shopItem = shopItem;
        if (shopItem.getId() == 84 && !shopItem.isInBasket())
            autoShowBasket = true;
        // Passes the negated in-basket flag, so the request asks for the opposite of the item's
        // current state.
        shopPresenter.addToBasket(shopItem.getId(), !shopItem.isInBasket());
    }

    @Override
    public void basketReceive(Object receive) {
        if (receive instanceof ResponseModel) {
            // Only a true status flips the stored item's flag and redraws the list; either way,
            // the basket is requested again with the response message.
            if (((ResponseModel) receive).isStatus()) {
                shopItem.setInBasket(!shopItem.isInBasket());
                adapter.notifyDataSetChanged();
            }
            shopPresenter.getBasket(((ResponseModel) receive).getMessage());
            // For item 84 the progress dialog closes here and the basket dialog opens; otherwise
            // the progress dialog stays up until basketResponse dismisses it.
            if (autoShowBasket) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogHelper.showBasketDialog((ParentActivity) getActivity(), () -> getData());
            }
        } else {
            ((ParentActivity) getActivity()).showSnackBar("error");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    @Override
    public void basketResponse(Object receive) {
        if (receive instanceof ResponseModel) {
            ((ParentActivity) getActivity()).showSnackBar(((ResponseModel) receive).getMessage());
            try {
                // Count is read through its string and a Float, so a value such as 3.0 becomes 3.
                // A missing key throws, and the basket label then stays unchanged.
                int count = Float.valueOf(((LinkedTreeMap) ((ResponseModel) receive).getM()).
                        get("Count").toString()).intValue();

                basket.setText(UiUtils.NumberToFa(getResources().getString(R.string.basket) +
                        " (" + count + ")"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Dismisses the progress dialog in every case, even when the result is not a
        // ResponseModel.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void gettest() {
        WebService.getInstance(getActivity()).addToBasket(84,
                true).observe(getActivity(), response -> {
            if (response instanceof ResponseModel) {
                PrefManager.getInstance(getContext()).getToken();
            }
        });
    }


}
