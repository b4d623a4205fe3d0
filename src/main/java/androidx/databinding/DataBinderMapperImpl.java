package androidx.databinding;

/**
 * The merged mapper DataBindingUtil instantiates, as the data-binding compiler generates it: the
 * app module's mapper, whose collectDependencies() brings in those of the modules it builds on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zalveren.crystal.DataBinderMapperImpl());
  }
}
