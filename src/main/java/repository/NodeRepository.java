package repository;

import api.config.ApiConfig;
import app.constants.RouterUtils;

/**
 * The account application's agreement page (入驻服务协议): the server's user service agreement.
 */
public final class NodeRepository {

    private NodeRepository() {
    }

    public static void openAgreement() {
        RouterUtils.openUserAgreement(null, ApiConfig.getUserServerAgreementUrl(), false);
    }
}
