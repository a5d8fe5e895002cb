package it.dao.atlantis.open2b.pojo.v8.departmentslist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the Open2b API call listing the departments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepartmentsListResponse {

    /**
     * "ok" or "error".
     */
    private String status;

    /**
     * Empty, not null, when the response carries none.
     */
    private List<Department> departments = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    /**
     * Jackson passes the parsed list here. An explicit null in the JSON replaces the empty default
     * with null.
     */
    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

}
