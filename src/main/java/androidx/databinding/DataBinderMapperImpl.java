package androidx.databinding;

/**
 * The mapper DataBindingUtil creates; it holds the app's mapper, which adds its own dependencies.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.solvarex.DataBinderMapperImpl());
  }
}
