/*
 * Gives the UI a live list of one customer's search history and records new search keys. The list
 * is read from the repository held by the application object. The customer and search type are
 * fixed at construction, so the nested Factory supplies them, and a type of 0 selects every type.
 * searchSearchKeyHistorys runs further queries for other types without changing the observed list.
 * insert calls deleteByInfo on the entity before saving it.
 */
package com.torberel.luatvietnam.sqlites.room.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.torberel.luatvietnam.activities.LuatVietNamApplication;
import com.torberel.luatvietnam.sqlites.room.DataRepository;
import com.torberel.luatvietnam.sqlites.room.entity.SearchKeyHistoryEntity;

import java.util.List;

public class SearchKeyHistoryListViewModel extends AndroidViewModel {

    private final DataRepository mRepository;

    private final int mCustomerId;
    private final int mTypeSearchId;

    /**
     * Starts as null so observers see null until the repository query first delivers rows.
     */
    private final MediatorLiveData<List<SearchKeyHistoryEntity>> mObservableSearchKeyHistorys;

    public SearchKeyHistoryListViewModel(@NonNull Application application, int customerId, int typeSearchId) {

        super(application);

        this.mCustomerId = customerId;
        this.mTypeSearchId = typeSearchId;

        mObservableSearchKeyHistorys = new MediatorLiveData<>();

        // null until data arrives from the repository
        mObservableSearchKeyHistorys.setValue(null);

        // Throws ClassCastException unless the Application is LuatVietNamApplication.
        LuatVietNamApplication app = (LuatVietNamApplication) application;
        mRepository = app.getRepository();

        // query the search history; type 0 means all search types
        final LiveData<List<SearchKeyHistoryEntity>> searchKeyHistoryTops;
        // For example customer 5 with type 0 calls loadSearchKeyHistoryTop(5), while type 2 calls
        // loadSearchKeyHistoryTop(5, 2).
        if (this.mTypeSearchId == 0) {
            searchKeyHistoryTops = mRepository.loadSearchKeyHistoryTop(this.mCustomerId);
        } else {
            searchKeyHistoryTops = mRepository.loadSearchKeyHistoryTop(this.mCustomerId, this.mTypeSearchId);
        }

        // forward repository updates to the observable list
        mObservableSearchKeyHistorys.addSource(searchKeyHistoryTops, value -> mObservableSearchKeyHistorys.setValue(value));
    }

    /**
     * SearchKeyHistory list observed by the UI.
     */
    public LiveData<List<SearchKeyHistoryEntity>> getSearchKeyHistorysToDay() {
        return mObservableSearchKeyHistorys;
    }

    /**
     * Loads the search history of this view model's customer for the given search type
     * (0 means all types); the customerId argument is not used.
     */
    public LiveData<List<SearchKeyHistoryEntity>> searchSearchKeyHistorys(int customerId, int typeSearchId) {
        // Each call returns a new repository LiveData that callers must observe themselves;
        // mObservableSearchKeyHistorys still follows the constructor's type.
        LiveData<List<SearchKeyHistoryEntity>> searchKeyHistoryTops;

        if (typeSearchId == 0) {
            searchKeyHistoryTops = mRepository.loadSearchKeyHistoryTop(this.mCustomerId);
        } else {
            searchKeyHistoryTops = mRepository.loadSearchKeyHistoryTop(this.mCustomerId, typeSearchId);
        }

        return searchKeyHistoryTops;
    }

    /**
     * Calls deleteByInfo on the same entity before inserting it, so rows the repository matches to
     * this entry are removed first and the entry is then stored again.
     */
    public void insert(SearchKeyHistoryEntity searchKeyHistory) {
        mRepository.deleteByInfo(searchKeyHistory);
        mRepository.insert(searchKeyHistory);
    }

    /**
     * A creator is used to initialize the SearchKeyHistoryListViewModel
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull private final Application mApplication;
        @NonNull private final int mCustomerId;
        @NonNull private final int mTypeSearchId;

        public Factory(@NonNull Application application, @NonNull int customerId, @NonNull int typeSearchId) {
            this.mApplication = application;
            this.mCustomerId = customerId;
            this.mTypeSearchId = typeSearchId;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Ignores modelClass and always builds SearchKeyHistoryListViewModel with the stored
            // customer and type ids.
            return (T) new SearchKeyHistoryListViewModel(mApplication, mCustomerId, mTypeSearchId);
        }
    }
}
