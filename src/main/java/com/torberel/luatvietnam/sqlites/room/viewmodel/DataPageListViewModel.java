/*
 * Gives the UI a live list of stored pages for one url. The list comes from the repository held by
 * the application object and is refreshed whenever that query's data changes. The url is fixed at
 * construction, so the nested Factory must be used to create the view model with it. Extra lookups
 * by other urls and inserts go straight to the same repository.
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
import com.torberel.luatvietnam.sqlites.room.entity.DataPageEntity;

import java.util.List;

public class DataPageListViewModel extends AndroidViewModel {

    private final DataRepository mRepository;

    private final String mDataPageUrl;

    /**
     * Starts as null, so observers see null before the first query result and must handle it.
     */
    private final MediatorLiveData<List<DataPageEntity>> mObservableDataPages;

    public DataPageListViewModel(@NonNull Application application, String dataPageUrl) {

        super(application);

        this.mDataPageUrl = dataPageUrl;

        mObservableDataPages = new MediatorLiveData<>();

        // null until data arrives from the repository
        mObservableDataPages.setValue(null);

        // The Application must be LuatVietNamApplication; any other class makes this cast throw
        // ClassCastException.
        LuatVietNamApplication app = (LuatVietNamApplication) application;
        mRepository = app.getRepository();

        // query the stored pages for this url
        LiveData<List<DataPageEntity>> products = mRepository.loadDataPageByUrl(this.mDataPageUrl);

        // forward repository updates to the observable list
        mObservableDataPages.addSource(products, value -> mObservableDataPages.setValue(value));
    }

    /**
     * Data page list observed by the UI.
     */
    public LiveData<List<DataPageEntity>> getDataPages() {
        return mObservableDataPages;
    }

    /**
     * Returns a fresh repository query for any url without touching mObservableDataPages, so
     * getDataPages keeps showing the constructor's url.
     */
    public LiveData<List<DataPageEntity>> getDataPageByUrl(String dataPageUrl) {
        LiveData<List<DataPageEntity>> dataPageList = mRepository.loadDataPageByUrl(dataPageUrl);
        return dataPageList;
    }

    public void insert(DataPageEntity dataPage) {
        mRepository.insert(dataPage);
    }

    /**
     * A creator is used to initialize the DataPageListViewModel
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull private final Application mApplication;
        @NonNull private final String mDataPageUrl;

        public Factory(@NonNull Application application, @NonNull String dataPageUrl) {
            this.mApplication = application;
            this.mDataPageUrl = dataPageUrl;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored: this always builds a DataPageListViewModel, so asking for
            // another class fails later with a ClassCastException.
            return (T) new DataPageListViewModel(mApplication, mDataPageUrl);
        }
    }
}
