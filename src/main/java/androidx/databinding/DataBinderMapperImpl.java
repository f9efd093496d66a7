/*
 * Combines three generated data binding mappers into one merged mapper, each added once in
 * constructor order.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    addMapper(new pt.bridalin.ativacao.DataBinderMapperImpl());
    addMapper(new pt.bridalin.pos.DataBinderMapperImpl());
  }
}
