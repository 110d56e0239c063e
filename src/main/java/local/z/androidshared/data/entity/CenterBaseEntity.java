package local.z.androidshared.data.entity;

/**
 * Base of the entities that the lists show and the database stores (history, favourites): the
 * list fields of ListEntity, which the database tables leave out.
 */
public class CenterBaseEntity extends ListEntity {
}
