/*
 * Fetches voice URLs for a list of items from the clicked one onward, writes each returned URL
 * into the matching VoiceInfo and asks the service to play the clicked item. Each request is keyed
 * by the string form of the list's hashCode; onPreExecute stores its Disposable under that key,
 * and isCurPlay gates both playback and error feedback. Results for a list that is no longer
 * current still fill the items but trigger nothing else.
 */
package com.belvaren.zqzx.lib.audio.global.service;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import crash.RxUtils;

import cn.bratetia.http.exception.ApiException;
import cn.bratetia.http.mapping.SimpleMapping;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.bean.VoiceInfo;
import com.belvaren.zqzx.bean.VoiceResult;
import com.belvaren.zqzx.lib.network.NetUtils;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.util.StringUtils;

import app.lifecycle.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

public class AudioGlobalPresent extends BasePresenter<AudioGlobalContract.Service> implements AudioGlobalContract.Presenter {

    public AudioGlobalPresent(AudioGlobalContract.Service service) {
        super(service);
    }

    public boolean isCurPlay(String hashCode) {
        // The view is held weakly; once it is gone, every request counts as not current.
        AudioGlobalContract.Service service = mViewReference.get();
        return service != null && service.isCurPlay(hashCode);
    }

    @Override
    public void requestVoices(final ArrayList<VoiceInfo> voiceInfos, final VoiceInfo voiceInfo) {
        List<Long> ids = new ArrayList<>();
        // The clicked item must be in the list; indexOf returns -1 otherwise and get(-1) throws.
        int position = voiceInfos.indexOf(voiceInfo);

        //根据数据源，取出后续contId素材，用于对音频进行追加并播放
        for (int i = position; i < voiceInfos.size(); i++) {
            ids.add(StringUtils.parseLongOrZero(voiceInfos.get(i).getContId()));
        }

        final String hashCode = String.valueOf(voiceInfos.hashCode());

        // Called with the key before the new request's Disposable is stored under it in
        // onPreExecute.
        disposeDelay(hashCode);

        HashMap<String, Object> map = new HashMap<>();
        map.put("contIds", ids);
        RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .getContentVoice(map)
                .compose(RxUtils.ioToMainThreadScheduler())
                .map(new SimpleMapping<>())
                .subscribe(new ApiSubscriber<ArrayList<VoiceResult>>() {
                    @Override
                    public void doError(ApiException e) {
                        super.doError(e);
                        //如果是当前点击对应的接口出错
                        if (isCurPlay(hashCode)) {
                            if (NetUtils.isConnected()) {
                                ToastUtils.show(R.string.Ib);
                            } else {
                                ToastUtils.show(R.string.Z7);
                            }
                            viewCall(AudioGlobalContract.Service::fakeAudioViewOnNormal);
                        }
                    }

                    @Override
                    public void onPreExecute(@Nullable Disposable d) {
                        super.onPreExecute(d);

                        if (d != null) {
                            mDisposableMap.put(hashCode, d);
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void doNext(ArrayList<VoiceResult> voiceResults) {
                        if (voiceResults != null) {
                            //把voiceResults获取到的url填充给voiceInfos
                            for (VoiceResult result : voiceResults) {
                                for (VoiceInfo info : voiceInfos) {
                                    // Each result fills only the first item with an equal contId;
                                    // Objects.equals also matches two null ids.
                                    if (Objects.equals(result.getContId(), info.getContId())) {
                                        info.setSrc(result.getVoiceUrl());
                                        break;
                                    }
                                }
                            }
                        }

                        //如果是当前点击的数据，则开始播放操作
                        if (isCurPlay(hashCode) && !TextUtils.isEmpty(voiceInfo.getSrc())) {
                            viewCall(service -> service.play(voiceInfo));
                        }

                    }
                });
    }
}
