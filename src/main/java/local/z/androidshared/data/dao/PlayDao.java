package local.z.androidshared.data.dao;

import java.util.List;

import local.z.androidshared.data.entity_db.PlayEntity;

/**
 * Album and normal entries each get their own bulk delete and listing method.
 */
public interface PlayDao {

    void insert(PlayEntity... entities);

    PlayEntity getOne(String id);

    void deleteById(String id);

    void delete(PlayEntity... entities);

    void deleteAllAlbum();

    void deleteAllNormal();

    List<PlayEntity> listAlbumAll();

    List<PlayEntity> listNormalAll();

}
