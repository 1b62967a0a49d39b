/*
 * Groups four empty nested classes and a holder for one province string. Classes nested in an
 * interface are implicitly public and static.
 */
package app.model;

public interface Types {

    class EmptyType {
    }

    class ErrorType {
    }

    class FooterType {
    }

    class LoadingType {
    }

    class ProvinceHolder {
        public String province;

        public ProvinceHolder(String province) {
            this.province = province;
        }
    }
}
