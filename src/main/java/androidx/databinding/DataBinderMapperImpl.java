package androidx.databinding;

/** What the data-binding generator writes for the app: the app's mapper (with its dependencies) for DataBindingUtil. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixtarel.app.DataBinderMapperImpl());
    }
}
