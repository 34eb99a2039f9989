package com.velderen.nfcemulator.ui.activity.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.prefs.core.PreferencesFactory;
import com.velderen.api.bean.AppConfigVo;
import com.velderen.api.bean.DeviceNfcVo;
import com.velderen.nfcemulator.R;
import com.velderen.nfcemulator.model.entry.CardBean;
import com.velderen.nfcemulator.model.entry.NfcCallNumVo;
import com.velderen.nfcemulator.model.repository.AppRepository;
import com.velderen.nfcemulator.model.repository.RepositoryProvider;
import com.velderen.nfcemulator.model.source.callback.ResultCallback;
import com.velderen.nfcemulator.model.store.SettingStore;
import com.velderen.nfcemulator.shell.ShellCommands;
import com.velderen.nfcemulator.shell2.NfcShell;
import com.velderen.nfcemulator.ui.activity.common.BaseActivity;
import com.velderen.nfcemulator.ui.activity.common.ShareHelper;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The start screen: the stored cards, emulated by a tap, reordered by dragging, deleted by a swipe.
 */
public class HomeActivity extends BaseActivity implements HomeContract.CardListener {
    private RecyclerView mCardList;
    private CardAdapter cardAdapter;
    private List<CardBean> cards;
    private SettingStore settingStore;

    @Override
    protected void initView() {
        mCardList = (RecyclerView) findViewById(R.id.recycler_view);
        mCardList.setLayoutManager(new LinearLayoutManager(this));
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                cardAdapter.moveItem(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                cardAdapter.removeItem(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(mCardList);
    }

    @Override
    protected void initData() {
        settingStore = PreferencesFactory.create(this, SettingStore.class);
        RepositoryProvider.getCardRepository(this).getCards().subscribe(new Action1<List<CardBean>>() {
            @Override
            public void call(List<CardBean> list) {
                cards = list;
                cardAdapter = new CardAdapter(HomeActivity.this, HomeActivity.this, list);
                for (CardBean card : list) {
                    if (card.isSelected()) {
                        cardAdapter.selectCardById(card.getNfcTagInfo().getId());
                    }
                }
                mCardList.setAdapter(cardAdapter);
            }
        });
        final AppRepository appRepository = RepositoryProvider.getAppRepository(this);
        // A saved backup config is emitted without setting the directory, so it is set here.
        appRepository.observeDeviceNfc().subscribe(new Action1<DeviceNfcVo>() {
            @Override
            public void call(DeviceNfcVo deviceNfcVo) {
                ShellCommands.setCustomDirectory(deviceNfcVo.getConfPath());
            }
        });
        appRepository.observeAppConfig().subscribe(new Action1<AppConfigVo>() {
            @Override
            public void call(AppConfigVo config) {
                setAppConfig(config);
            }
        });
        appRepository.observeAppConfigCallback(new ResultCallback<AppConfigVo>() {
            @Override
            public void onSuccess(AppConfigVo config) {
                setAppConfig(config);
                appRepository.setAppConfig(config);
            }
        });
    }

    @Override
    public void switchCard(final CardBean card, String selectedName) {
        if (!NfcShell.isRoot()) {
            showMessageRes(R.string.function_need_root);
            return;
        }
        if (TextUtils.isEmpty(ShellCommands.getCustomDirectory())) {
            showMessageRes(R.string.no_nfc_config_directory);
            return;
        }
        final String tagId = card.getNfcTagInfo().getId();
        RepositoryProvider.getAppRepository(this).observeCallNum()
                .map(new Func1<NfcCallNumVo, Boolean>() {
                    @Override
                    public Boolean call(NfcCallNumVo callNum) {
                        return NfcShell.execRootCommands(ShellCommands.switchCard(tagId, callNum));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean switched) {
                        if (switched) {
                            cardAdapter.selectCardById(tagId);
                            updateCardList(cards);
                            showMessage(getString(R.string.card_emulated, card.getName()));
                        } else {
                            showMessage(getString(R.string.card_emulate_failed, card.getName()));
                        }
                    }
                });
    }

    @Override
    public void updateCardList(List<CardBean> cards) {
        this.cards = cards;
        RepositoryProvider.getCardRepository(this).setCards(cards);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        menu.findItem(R.id.action_enable_on_screen_off).setChecked(settingStore.isEnableOnScreenOff());
        menu.findItem(R.id.action_close_bee_sound).setChecked(settingStore.isCloseBeeSound());
        return true;
    }

    /**
     * The Xposed switches are stored for the next NFC service start and sent to the running one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                ShareHelper.showShareDialog(this);
                return true;
            case R.id.action_enable_on_screen_off:
                settingStore.setEnableOnScreenOff(!settingStore.isEnableOnScreenOff());
                sendSwitch(item, settingStore.isEnableOnScreenOff(), "XPOSED_ACTION_ENABLE_SCREEN_OFF_SWITCH_STATUS_CHANGED",
                        "XPOSED_EXTRA_ENABLE_SCREEN_OFF_SWITCH_STATUS");
                return true;
            case R.id.action_close_bee_sound:
                settingStore.setCloseBeeSound(!settingStore.isCloseBeeSound());
                sendSwitch(item, settingStore.isCloseBeeSound(), "XPOSED_ACTION_BEE_SOUND_SWITCH_STATUS_CHANGED",
                        "XPOSED_EXTRA_BEE_SOUND_SWITCH_STATUS");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void sendSwitch(MenuItem item, boolean on, String action, String extra) {
        item.setChecked(on);
        sendBroadcast(new Intent(action).putExtra(extra, on));
    }
}
