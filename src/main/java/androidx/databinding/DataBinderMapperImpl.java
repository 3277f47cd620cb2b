/*
 * Registers the app's binding mapper, so the merged lookup also resolves the app's layouts.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name: it merges the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tellavex.sms.ringtone.DataBinderMapperImpl());
    }
}
