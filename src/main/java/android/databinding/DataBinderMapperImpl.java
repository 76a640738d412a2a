package android.databinding;

/**
 * The mapper that DataBindingUtil loads, as the data-binding build generates it: it hands each
 * layout to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.valvorio.gamebox.DataBinderMapperImpl());
    }
}
